/*
 * Immutable Event implementation with value semantics. The constructor rejects a null payload or
 * priority, so equals and hashCode can use them without null checks. The code and productData
 * fields are compared in a null-aware way.
 */
package app.event;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

final class EventImpl extends Event {
    private final Integer code;
    private final Object payload;
    private final Priority priority;
    private final ProductData productData;

    EventImpl(Integer code, Object payload, Priority priority, ProductData productData) {
        this.code = code;
        // Payload is checked before priority, so when both are null the message is "Null payload".
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
                this.productData = productData;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    @Override // app.event.Event
    public Integer getCode() {
        return this.code;
    }

    @Override // app.event.Event
    public Object getPayload() {
        return this.payload;
    }

    @Override // app.event.Event
    public Priority getPriority() {
        return this.priority;
    }

    @Override // app.event.Event
    public ProductData getProductData() {
        return this.productData;
    }

    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + "}";
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // An instance of any Event subclass can compare equal, because the other object's fields
        // are read through the getters.
        if (obj instanceof Event) {
            Event event = (Event) obj;
            Integer num = this.code;
            if (num != null ? num.equals(event.getCode()) : event.getCode() == null) {
                if (this.payload.equals(event.getPayload()) && this.priority.equals(event.getPriority())) {
                    ProductData data = this.productData;
                    if (data == null) {
                        if (event.getProductData() == null) {
                            return true;
                        }
                    } else if (data.equals(event.getProductData())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        Integer num = this.code;
        // Each field is XORed in and multiplied by 1000003 in turn, with a null code or
        // productData contributing 0, so equal events produce equal hashes.
        int hashCode = ((((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode()) * 1000003;
        ProductData data = this.productData;
        return hashCode ^ (data != null ? data.hashCode() : 0);
    }
}
