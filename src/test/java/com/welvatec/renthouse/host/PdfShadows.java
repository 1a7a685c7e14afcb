// Stand-in for Android's PdfDocument and PdfRenderer in the Robolectric host, which has no native
// PDF library: each page is drawn on a bitmap canvas, written as a PDF page holding that picture
// (an 8-bit RGB image, Flate-compressed), and the renderer reads such files back into a bitmap.
package com.welvatec.renthouse.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The three shadows depend on each other. Renderer only understands the image objects that
 * Document writes. Page casts the shadow of its PdfRenderer to Renderer and reads that shadow's
 * pages list directly.
 */
public class PdfShadows {

    @Implements(PdfDocument.class)
    public static class Document {
        /**
         * Finished page bitmaps, in finishPage order; writeTo numbers the page objects from this
         * order, and nativeClose empties it.
         */
        private final List<Bitmap> pages = new ArrayList<>();
        /**
         * The bitmap under the canvas of the open page; finishPage sets it back to null.
         */
        private Bitmap current;

        @Implementation
        protected long nativeCreateDocument() {
            // No native document exists, so a fixed handle is returned; nativeClose below ignores
            // whatever handle it receives.
            return 1;
        }

        @Implementation
        protected void nativeClose(long document) {
            // After close, a writeTo would write a document with zero pages.
            pages.clear();
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            // Each page point becomes one pixel. A new ARGB_8888 bitmap starts as transparent
            // black, and deflate drops alpha, so undrawn areas would read back as black. Erasing
            // to white makes them come back white.
            current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            current.eraseColor(Color.WHITE);
            // The framework Page is built reflectively around a Canvas on current, so the caller's
            // drawing lands in the bitmap that finishPage stores.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    ClassParameter.from(Canvas.class, new Canvas(current)), ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            // The page argument is not read; the bitmap stored is whichever one startPage created
            // last.
            pages.add(current);
            current = null;
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // The file is built in memory so that pdf.size() before each object is that object's
            // byte offset, which the xref table needs.
            ByteArrayOutputStream pdf = new ByteArrayOutputStream();
            // Objects are written in number order 1, 2, 3 and so on, so offsets.get(k) is where
            // object k+1 starts.
            List<Integer> offsets = new ArrayList<>();
            write(pdf, "%PDF-1.4\n");
            StringBuilder kids = new StringBuilder();
            // Page i uses object numbers n = 3+3i for the page, n+1 for its content stream and n+2
            // for its image. For example, two pages give kids "3 0 R 6 0 R ".
            for (int i = 0; i < pages.size(); i++)
                kids.append(3 + 3 * i).append(" 0 R ");
            offsets.add(pdf.size());
            write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            offsets.add(pdf.size());
            write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
            for (int i = 0; i < pages.size(); i++) {
                Bitmap page = pages.get(i);
                int w = page.getWidth(), h = page.getHeight(), n = 3 + 3 * i;
                // The cm matrix scales the unit square that an image is painted into up to w by h
                // points, so the picture fills the MediaBox. A 595 by 842 page gives "q 595 0 0
                // 842 0 0 cm /Im0 Do Q".
                String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
                byte[] image = deflate(page);
                offsets.add(pdf.size());
                write(pdf, n + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                        + (n + 2) + " 0 R >> >> /Contents " + (n + 1) + " 0 R >>\nendobj\n");
                offsets.add(pdf.size());
                // draw is plain ASCII written as ISO-8859-1, so its char length equals its byte
                // length.
                write(pdf, (n + 1) + " 0 obj\n<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream\nendobj\n");
                offsets.add(pdf.size());
                // Renderer's pattern expects exactly this key order, these spaces and one line
                // ending in ">>\nstream\n". Reordering keys or breaking the line stops pages from
                // being read back.
                write(pdf, (n + 2) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.length + " >>\nstream\n");
                // The compressed bytes are written directly and never go through a String.
                pdf.write(image);
                write(pdf, "\nendstream\nendobj\n");
            }
            // Byte offset of the xref keyword, repeated after startxref in the trailer.
            int xref = pdf.size();
            // The count is all written objects plus the free entry for object 0. One page gives
            // five objects, so "0 6".
            write(pdf, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets)
                write(pdf, String.format("%010d 00000 n \n", offset));
            write(pdf, "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
            pdf.writeTo(out);
        }

        private static void write(ByteArrayOutputStream out, String text) {
            // ISO-8859-1 maps each char to exactly one byte, which keeps the offsets and /Length
            // values correct.
            byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            out.write(bytes, 0, bytes.length);
        }

        /**
         * Drops alpha and packs the pixels row by row, top row first, as R, G, B bytes. It then
         * compresses them with a default Deflater, which produces the zlib stream that FlateDecode
         * expects.
         */
        private static byte[] deflate(Bitmap page) {
            int w = page.getWidth(), h = page.getHeight();
            int[] pixels = new int[w * h];
            page.getPixels(pixels, 0, w, 0, 0, w, h);
            byte[] rgb = new byte[w * h * 3];
            for (int i = 0; i < pixels.length; i++) {
                rgb[3 * i] = (byte) Color.red(pixels[i]);
                rgb[3 * i + 1] = (byte) Color.green(pixels[i]);
                rgb[3 * i + 2] = (byte) Color.blue(pixels[i]);
            }
            Deflater deflater = new Deflater();
            deflater.setInput(rgb);
            // Without finish() the deflater would keep waiting for more input, finished() would
            // never turn true, and the loop would not end.
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            // Drains the output in 64 KiB chunks; each deflate call returns how many bytes it put
            // in buf.
            while (!deflater.finished())
                out.write(buf, 0, deflater.deflate(buf));
            return out.toByteArray();
        }
    }

    @Implements(PdfRenderer.class)
    public static class Renderer {
        private final List<Bitmap> pages = new ArrayList<>();
        @RealObject
        private PdfRenderer realRenderer;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            byte[] data = readAll(new FileInputStream(input.getFileDescriptor()));
            // ISO-8859-1 turns each byte into one char, so a match position in text is also a byte
            // index into data, and m.end() can be used directly.
            String text = new String(data, StandardCharsets.ISO_8859_1);
            // Matches the image dictionaries written by Document.writeTo; the lazy .*? skips the
            // keys up to the first /Length. Page and content objects have no /Width, so they never
            // match. On "/Width 595 /Height 842 ... /Length 1234 >>\nstream\n" it yields 595, 842
            // and 1234, with m.end() at the first compressed byte.
            Matcher m = Pattern.compile("/Width (\\d+) /Height (\\d+) .*?/Length (\\d+) >>\nstream\n").matcher(text);
            while (m.find()) {
                int w = Integer.parseInt(m.group(1)), h = Integer.parseInt(m.group(2)), length = Integer.parseInt(m.group(3));
                Inflater inflater = new Inflater();
                // Only the length bytes after "stream\n" are given to the inflater.
                inflater.setInput(data, m.end(), length);
                // Exactly w*h*3 bytes are expected. The loop stops when the array is full or the
                // stream ends, so a short stream leaves the remaining pixels black.
                byte[] rgb = new byte[w * h * 3];
                try {
                    int read = 0;
                    while (read < rgb.length && !inflater.finished())
                        read += inflater.inflate(rgb, read, rgb.length - read);
                } catch (DataFormatException e) {
                    // Corrupt compressed data is reported as the IOException the constructor
                    // declares.
                    throw new IOException("not a PDF page picture: " + e.getMessage());
                }
                int[] pixels = new int[w * h];
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] = Color.rgb(rgb[3 * i] & 0xff, rgb[3 * i + 1] & 0xff, rgb[3 * i + 2] & 0xff);
                pages.add(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
            }
            // A file with no matching image object is rejected with an IOException. This includes
            // any PDF not made by Document and one it wrote with zero pages.
            if (pages.isEmpty())
                throw new IOException("file not in format");
        }

        @Implementation
        protected int getPageCount() {
            return pages.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Calling the framework constructor runs the Page shadow's __constructor__, which
            // fetches pages.get(index). An index outside 0 to getPageCount()-1 throws
            // IndexOutOfBoundsException there.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, realRenderer),
                    ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() {
            // After close, getPageCount returns 0 and openPage throws. Pages that are already open
            // keep their own bitmap reference.
            pages.clear();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[65536];
            int len;
            // Reads until read returns -1 at end of file.
            while ((len = in.read(buf)) > 0)
                out.write(buf, 0, len);
            return out.toByteArray();
        }
    }

    @Implements(PdfRenderer.Page.class)
    public static class Page {
        private Bitmap picture;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // The page shares the Renderer's bitmap rather than a copy of it.
            picture = ((Renderer) Shadow.extract(renderer)).pages.get(index);
        }

        @Implementation
        protected int getWidth() {
            // Sizes are in bitmap pixels, which equal the points Document wrote, since it drew one
            // pixel per point.
            return picture.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return picture.getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            // Draws onto the caller's bitmap; renderMode is not used.
            Canvas canvas = new Canvas(destination);
            // The transform is applied to the canvas before drawing, so it moves the destination
            // rectangle as well.
            if (transform != null)
                canvas.concat(transform);
            // The whole picture is stretched into the clip, or into the full destination when
            // there is no clip. A 595 by 842 page rendered into a 300 by 300 bitmap is scaled
            // unevenly.
            canvas.drawBitmap(picture, null, destClip != null ? destClip : new Rect(0, 0, destination.getWidth(), destination.getHeight()), null);
        }

        @Implementation
        protected void close() {
            // After close, getWidth, getHeight and render fail with a NullPointerException.
            picture = null;
        }
    }
}
