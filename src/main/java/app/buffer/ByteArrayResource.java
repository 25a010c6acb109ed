/*
 * Wraps a non-null byte array as a Glide Resource whose size is the array length;
 * Preconditions.checkNotNull makes the constructor reject null.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {
    private final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @NonNull
    @java.lang.Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @NonNull
    @java.lang.Override
    public byte[] get() {
        return bytes;
    }

    @java.lang.Override
    public int getSize() {
        return bytes.length;
    }

    /**
     * Nothing is released here, so the same array stays usable after recycling.
     */
    @java.lang.Override
    public void recycle() {}
}
