/*
 * Static entry points that hand each call on to b0_2 or c0_2 and return its result unchanged. They
 * turn files, streams, sockets and NIO paths into Sink or Source objects, and wrap a Sink or
 * Source in its buffered form. The class holds no state, so calls may come in any order, and
 * checked exceptions from the delegates pass straight through.
 */
package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import androidx.annotation.NonNull;
import kotlin.jvm.JvmName;
import kotlin.jvm.JvmOverloads;
import kotlin.Metadata;
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

@Metadata(bv = {}, d1 = {"okio/b0", "okio/c0"}, d2 = {}, k = 4, mv = {1, 4, 0})
public final class a0_2 {
    @NonNull
    public static final Sink a(@NonNull File file) throws FileNotFoundException {
        return b0_2.a(file);
    }

    @NonNull
    @JvmName(name = "blackhole")
    public static final Sink b() {
        return c0_2.a();
    }

    @NonNull
    public static final BufferedSink c(@NonNull Sink sink) {
        return c0_2.b(sink);
    }

    @NonNull
    public static final BufferedSource d(@NonNull Source source) {
        return c0_2.c(source);
    }

    public static final boolean e(@NonNull AssertionError assertionError) {
        return b0_2.b(assertionError);
    }

    @NonNull
    @JvmOverloads
    public static final Sink g(@NonNull File file, boolean append) throws FileNotFoundException {
        return b0_2.d(file, append);
    }

    @NonNull
    public static final Sink h(@NonNull OutputStream outputStream) {
        return b0_2.e(outputStream);
    }

    @NonNull
    public static final Sink i(@NonNull Socket socket) throws IOException {
        return b0_2.f(socket);
    }

    // @IgnoreJRERequirement tells the animal-sniffer check to skip this method, because
    // java.nio.file.Path and OpenOption are absent from the older API signatures it checks
    // against.
    @NonNull
    @IgnoreJRERequirement
    public static final Sink j(@NonNull Path path, @NonNull OpenOption... options) throws IOException {
        return b0_2.g(path, options);
    }

    // Default-arguments bridge: the bits of mask pick the parameters that take their defaults.
    public static Sink k(File file, boolean append, int mask, Object marker) throws FileNotFoundException {
        return b0_2.h(file, append, mask, marker);
    }

    @NonNull
    public static final Source l(@NonNull File file) throws FileNotFoundException {
        return b0_2.i(file);
    }

    @NonNull
    public static final Source m(@NonNull InputStream inputStream) {
        return b0_2.j(inputStream);
    }

    @NonNull
    public static final Source n(@NonNull Socket socket) throws IOException {
        return b0_2.k(socket);
    }

    @NonNull
    @IgnoreJRERequirement
    public static final Source o(@NonNull Path path, @NonNull OpenOption... options) throws IOException {
        // Same animal-sniffer exemption as the Sink version above, for the same NIO types.
        return b0_2.l(path, options);
    }

    @NonNull
    @JvmOverloads
    public static final Sink f(@NonNull File file) throws FileNotFoundException {
        // Rather than calling g, this goes through the bridge k with append false, mask 1 and a
        // null marker, so how b0_2.h reads that mask bit decides the result.
        return k(file, false, 1, null);
    }
}
