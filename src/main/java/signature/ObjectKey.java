/*
 * Wraps a non-null object as a Glide Key, deriving equality, hash code and disk-cache bytes from
 * the wrapped value.
 */
package signature;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
    private final Object value;

    public ObjectKey(Object obj) {
        // checkNotNull throws on null, so value is never null in the other methods.
        this.value = Preconditions.checkNotNull(obj);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hashes the value's toString bytes in Key's CHARSET. Two unequal values with the same
        // string therefore add the same disk-cache bytes.
        messageDigest.update(value.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) obj;
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + value + "}";
    }
}
