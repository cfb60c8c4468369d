/*
 * Static helpers with no shared state. parseSequence reads one line of ping output. getTempFile
 * followed by copyStreamToFile or copyResourceToFile puts a font into a fresh cache file, and
 * mapFile maps a content URI into memory. The file helpers report an IOException as false or null.
 */
package app.notify;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads the icmp_seq of a ping reply line, and copies or maps font files for the typeface code.
 */
public final class FontFileLoader {

    /**
     * "64 bytes from host: icmp_seq=5 ttl=64 time=1 ms" gives 5. A blank line, which ping prints
     * before its statistics, gives -1, as does a reply line without a readable icmp_seq; any other
     * line is no reply and gives -100.
     */
    public static int parseSequence(String line) {
        if (line == null || line.trim().isEmpty()) return -1;
        // Lower-casing lets "BYTES" or "ICMP_SEQ=" match as well.
        String text = line.toLowerCase();
        if (!text.contains("bytes")) return -100;
        int start = text.indexOf("icmp_seq=");
        if (start < 0) return -1;
        // 9 is the length of "icmp_seq=", so start now points at the first character after it.
        start += 9;
        // Takes the run of digits after the equals sign. "icmp_seq=12 ttl" gives 12, while
        // "icmp_seq= 5" finds no digit at start and gives -1.
        int end = start;
        while (end < text.length() && Character.isDigit(text.charAt(end))) end++;
        return end > start ? Integer.parseInt(text.substring(start, end)) : -1;
    }

    // A new empty file in the cache directory, or null when none can be made.
    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;
        // The process and thread ids in the name keep concurrent callers apart, and up to 100
        // suffixes are tried. createNewFile succeeds only for a name that did not exist: if
        // .font123-45-0 is taken, .font123-45-1 is tried next.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) return file;
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    public static boolean copyStreamToFile(File file, InputStream stream) {
        // Passing false truncates any earlier content. Try-with-resources closes only the output,
        // so the input stream stays open for the caller.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = stream.read(buffer)) != -1) out.write(buffer, 0, read);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        // NotFoundException covers an id that names no raw resource.
        try (InputStream stream = resources.openRawResource(id)) {
            return copyStreamToFile(file, stream);
        } catch (IOException | Resources.NotFoundException e) {
            return false;
        }
    }

    // The whole file behind uri, mapped read-only, or null when it cannot be opened.
    public static ByteBuffer mapFile(Context context, Uri uri) {
        // The descriptor and stream may close once mapping is done, because a mapped buffer stays
        // valid after its channel closes. channel.size() makes the mapping cover the whole file.
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) return null;
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
