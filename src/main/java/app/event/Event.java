/*
 * Abstract event carrying an optional integer code, a payload, a priority and optional product
 * data. Each factory leaves the code null and builds an EventImpl; they differ only in priority
 * and product data.
 */
package app.event;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

public abstract class Event {
    public static Event ofDefault(Object obj) {
        return new EventImpl(null, obj, Priority.DEFAULT, null);
    }

    public static Event ofWithProduct(Object obj, ProductData productData) {
        return new EventImpl(null, obj, Priority.DEFAULT, productData);
    }

    public static Event ofHighest(Object obj) {
        return new EventImpl(null, obj, Priority.HIGHEST, null);
    }

    public abstract Integer getCode();

    public abstract Object getPayload();

    public abstract Priority getPriority();

    public abstract ProductData getProductData();
}
