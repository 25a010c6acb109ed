/*
 * Gives Glide a DataRewinder for ByteBuffer data: the Factory wraps each buffer it is handed, and
 * rewindAndGet returns that same buffer moved back to its start so it can be read again.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @NonNull
    @java.lang.Override
    public ByteBuffer rewindAndGet() {
        // The limit is left as it is, so a second read covers the same bytes as the first.
        buffer.position(0);

        return buffer;
    }

    @java.lang.Override
    public void cleanup() {}

    public static class Factory implements DataRewinder.Factory<ByteBuffer> {
        @NonNull
        @java.lang.Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @NonNull
        @java.lang.Override
        public DataRewinder<ByteBuffer> build(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
