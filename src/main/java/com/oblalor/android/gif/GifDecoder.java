/*
 * Parses a GIF stream into a Vector of GifFrame bitmaps. read checks the header, then loops over
 * blocks. A graphics control extension sets dispose, transparency, delay and transIndex for the
 * next image. Each image's LZW data is decoded into colour indices and painted over a full-screen
 * ARGB array that starts from the previous frame according to its disposal. The result is stored
 * with its delay. status records failure, so read must finish before getFrame, getDelay or
 * getFrameCount mean anything.
 */
package com.oblalor.android.gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a GIF file into one or more frames.
 */
public final class GifDecoder {
    protected Bitmap image; // current frame
    protected Bitmap lastImage; // previous frame
    /**
     * Sized 256 because a sub-block's length byte is at most 255.
     */
    protected byte[] block = new byte[256]; // current data block
    protected int blockSize = 0; // block size
    /**
     * Set by readGraphicControlExt for the next image and moved into lastDispose once that image
     * is built.
     */
    protected int dispose = 0;
    // 0=no action; 1=leave in place; 2=restore to bg; 3=restore to prev
    protected int lastDispose = 0;
    protected boolean transparency = false; // use transparent color
    protected int delay = 0; // delay in milliseconds
    protected int transIndex; // transparent color index
    /**
     * 4096 is the 12-bit LZW code limit. It bounds the table arrays and stops code-size growth.
     */
    private static final int MaxStackSize = 4096;
    // max decoder pixel stack size
    // LZW decoder working arrays
    protected short[] shortPrefix;
    protected byte[] suffix;
    /**
     * Sized one above the table so that a full prefix chain plus one extra pushed byte fits.
     */
    protected byte[] pixelStack;
    /**
     * Colour indices of the current frame. Reused across frames and reallocated only when a frame
     * needs more.
     */
    protected byte[] pixels;
    /**
     * Holds GifFrame elements in decoding order.
     */
    protected Vector frames; // frames read from current file
    protected int frameCount;
    protected int width; // full image width
    protected int height; // full image height
    protected boolean gctFlag; // global colormap used
    protected int gctSize; // size of global colormap
    /**
     * Changed only by readNetscapeExt.
     */
    protected int loopCount = 1; // iterations; 0 = repeat forever
    protected int[] gct; // global colormap
    protected int[] lct; // local colormap
    /**
     * Points at lct or gct. During readImage its transparent entry is zeroed and then restored.
     */
    protected int[] activeColorTable; // 对应当前帧使用的活动颜色表
    protected int bgIndex; // background color index
    protected int bgColor; // background color
    protected int lastBgColor; // previous bg color
    protected int pixelAspect; // pixel aspect ratio
    protected boolean lctFlag; // local colormap used
    protected boolean interlace; // interlaced image
    protected int lctSize; // size of local colormap
    protected int ix;
    protected int iy;
    protected int iw;
    protected int ih; // current image rectangle
    protected int lastX;
    protected int lastY;
    protected int lastW;
    protected int lastH; // last image rect
    protected InputStream inputStream;
    /**
     * 1 marks a read or format error, 2 a null stream.
     */
    protected int status; // decoding status code (0 = no errors)

    /**
     * Gets display duration for specified frame.
     *
     * @param n int index of frame
     * @return delay in milliseconds, or -1 if there is no such frame
     */
    public final int getDelay(final int n) {
        // Stores its answer in the same delay field the parser uses. With no frames, as before
        // read, every n gives -1.
        delay = -1;
        if ((n >= 0) && (n < frameCount)) {
            delay = ((GifFrame) frames.elementAt(n)).delay;
        }
        return delay;
    }

    /**
     * Gets the number of frames read from file.
     *
     * @return frame count
     */
    public final int getFrameCount() {
        return frameCount;
    }

    /**
     * Gets the image of frame n (taken modulo the frame count).
     *
     * @return the frame image, or null if none.
     */
    public final synchronized Bitmap getFrame(int n) {
        // n must not be negative, because % keeps the sign. With three frames, n = 7 selects frame
        // 1.
        Bitmap target = null;
        if (frameCount <= 0) {
            return null;
        }
        n = n % frameCount;
        target = ((GifFrame) frames.elementAt(n)).image;
        return target;
    }

    /**
     * Reads GIF image from stream
     *
     * @param is stream containing GIF file.
     * @return read status code (0 = no errors)
     */
    public final int read(final InputStream is) {
        // Per-stream state is reset here. Fields about the previous frame (lastDispose, lastImage,
        // lastBgColor, the last rectangle) and loopCount are not reset, so they carry over if read
        // is called again. The outer catch swallows every Throwable and returns the status set so
        // far.
        try {
            status = 0; // reset status
            frameCount = 0;
            frames = new Vector();
            gct = null;
            lct = null;

            // A null stream gives status 2, and nothing is parsed.
            if (is != null) {
                inputStream = is;
                readHeader();
                if (!isError()) {
                    readContents();
                    if (frameCount < 0) {
                        status = 1;
                    }
                }
            } else {
                status = 2;
            }
            // The stream is closed whether or not parsing failed.
            try {
                is.close();
            } catch (final Exception e) {
                // ignore
            }
        } catch (final Throwable e) {
            // ignore
        }
        return status;
    }

    /**
     * Returns true if an error was encountered during reading/decoding
     */
    private boolean isError() {
        return status != 0;
    }

    /**
     * Reads a single byte from the input stream.
     */
    private int readByte() {
        // Passes on InputStream.read, so the end of the stream gives -1 without setting status. An
        // exception returns 0 and sets status 1.
        int curByte = 0;
        try {
            curByte = inputStream.read();
        } catch (final Exception e) {
            status = 1;
        }
        return curByte;
    }

    /**
     * Reads next variable length block from input.
     * 读取下一个数据块
     * @return number of bytes stored in "block"
     */
    private int readBlock() {
        // The first byte is the length. read may return fewer bytes than asked, so it loops, and a
        // short block sets status 1. A zero-length terminator, or -1 at the end of the stream,
        // returns 0 and leaves block untouched.
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = inputStream.read(block, n, blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Reads color table as 256 RGB integer values
     *
     * @param ncolors int number of colors to read
     * @return int array containing 256 colors (packed ARGB with full alpha)
     */
    private int[] readColorTable(final int ncolors) {
        // Reads three bytes per colour. A short read sets status 1 and returns null.
        final int nbytes = 3 * ncolors;
        int[] tab = null;
        final byte[] c = new byte[nbytes];
        int n = 0;
        try {
            while (n < nbytes) {
                final int count = inputStream.read(c, n, nbytes - n);
                if (count == -1) {
                    break;
                }
                n += count;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = 1;
        } else {
            tab = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                final int r = c[j++] & 0xff;
                final int g = c[j++] & 0xff;
                final int b = c[j++] & 0xff;
                // Packs with full alpha: r 0x12, g 0x34, b 0x56 become 0xff123456. Every real
                // entry is therefore nonzero, while unused slots past ncolors stay 0.
                tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * Main file parser.  Reads GIF content blocks.
     */
    private void readContents() {
        // read GIF file content blocks
        boolean done = false;
        // Each loop reads one introducer byte and stops at the trailer 0x3B or at the first error.
        while (!(done || isError())) {
            switch (readByte()) {
                case 0x2C: // image separator
                    try {
                        // An exception inside one image is dropped, and parsing continues with the
                        // next byte.
                        readImage();
                    } catch (final Throwable e) {
                        // ignore
                    }
                    break;
                case 0x21: // extensions
                    switch (readByte()) {
                        case 0xf9: // graphics control extension
                            readGraphicControlExt();
                            break;

                        case 0xff: // application extension
                            // The first sub-block of an application extension holds an 11-byte
                            // identifier, built here from block.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                readNetscapeExt();
                            } else {
                                skipBlock(); // don't care
                            }
                            break;

                        case 0xfe: // comment extension
                            skipBlock();
                            break;

                        case 0x01: // plain text extension
                            skipBlock();
                            break;

                        default: // uninteresting extension
                            skipBlock();
                            break;
                    }
                    break;

                case 0x3b: // terminator
                    done = true;
                    break;

                // This also catches -1 at the end of the stream, so a truncated file ends the loop
                // with status 1.
                default: // bad byte
                    status = 1;
                    break;
            }
        }
    }

    /**
     * Reads GIF file header information.
     */
    private void readHeader() {
        // Six bytes of signature and version are read, but only the "GIF" prefix is checked, so
        // the version is not enforced.
        String id = "";
        int i = 0;
        while (i < 6) {
            id = id + (char) readByte();
            i++;
        }
        if (!id.startsWith("GIF")) {
            status = 1;
            return;
        }

        readLSD();
        // gct always has 256 slots, so any bgIndex from one byte is in range.
        if (gctFlag && !isError()) {
            gct = readColorTable(gctSize);
            bgColor = gct[bgIndex];
        }
    }

    /**
     * Reads Logical Screen Descriptor
     */
    private void readLSD() {
        // logical screen size
        width = readShort();
        // Width and height come from readShort, low byte first: bytes 0x40 0x01 give 320.
        height = readShort();
        // packed fields
        final int packed = readByte();
        // The low three bits n give 2 << n table entries: 0 gives 2 and 7 gives 256.
        gctFlag = (packed & 0x80) != 0; // 1 : global color table flag
        // 2-4 : color resolution
        // 5 : gct sort flag
        gctSize = 2 << (packed & 7); // 6-8 : gct size
        bgIndex = readByte(); // background color index
        pixelAspect = readByte(); // pixel aspect ratio
    }

    /**
     * Reads next frame image and decodes its LZW data.
     */
    private void readImage() {
        // The image rectangle is given relative to the logical screen.
        ix = readShort(); // (sub)image position & size
        iy = readShort();
        iw = readShort();
        ih = readShort();

        final int packed = readByte();
        // The local size uses the same rule as the global one, 2^(n+1): low bits 3 give 16
        // entries. Bit 0x40 marks interlacing.
        lctFlag = (packed & 0x80) != 0; // 1 - local color table flag
        // 2 - interlace flag
        // 3 - sort flag
        // 4-5 - reserved
        lctSize = (int) Math.pow(2, (packed & 0x07) + 1);
        // 3-0 - local color table size
        interlace = (packed & 0x40) != 0;
        // A local table applies only to this frame; lct is cleared after it.
        if (lctFlag) {
            this.lct = readColorTable(lctSize); // read table
            activeColorTable = this.lct; // make local table active
        } else {
            activeColorTable = gct; // make global table active
            // If the background index is also the transparent index, the background colour becomes
            // 0. It reaches later frames through lastBgColor when disposal 2 fills the old
            // rectangle.
            if (bgIndex == transIndex) {
                bgColor = 0;
            }
        }
        int save = 0;
        // Zeroing the transparent entry makes its pixels the only zero colour, apart from unused
        // slots. The copy loop skips zeros, so what lies underneath stays. save holds the entry
        // for restoring.
        if (transparency) {
            save = activeColorTable[transIndex];
            activeColorTable[transIndex] = 0; // set transparent color if specified
        }
        if (activeColorTable == null) {
            status = 1; // no color table defined
        }
        // width * height is computed as a long so that the range check itself cannot overflow, for
        // example with 50000 × 50000.
        if (ix < 0 || iy < 0 || iw < 0 || ih < 0 || (long) width * height > Integer.MAX_VALUE) {
            status = 1; // frame rectangle or screen size out of range
        }
        if (isError()) {
            return;
        }

        // One index per pixel of the rectangle: 10 × 4 gives 40.
        int npix = iw * ih;
        if (pixels == null || pixels.length < npix) {
            pixels = new byte[npix];
        }
        // allocate new pixel array
        if (shortPrefix == null) {
            shortPrefix = new short[MaxStackSize];
        }
        if (suffix == null) {
            suffix = new byte[MaxStackSize];
        }
        if (pixelStack == null) {
            pixelStack = new byte[MaxStackSize + 1];
        }

        // Minimum code size d: for d = 8, clear is 256, end-of-information is 257, the first free
        // code is 258, and codes start at 9 bits with mask 511.
        final int dataSize = readByte();
        final int clear = 1 << dataSize;
        final int endOfInformation = clear + 1;
        int available = clear + 2;
        int old_code = -1;
        int code_size = dataSize + 1;
        int code_mask = (1 << code_size) - 1;
        // Roots: each code below clear stands for the single index equal to itself.
        for (int code = 0; code < clear; code++) {
            shortPrefix[code] = 0;
            suffix[code] = (byte) code;
        }

        int bi;
        int top;
        int first = 0;
        int code;
        int in_code;

        // Decode GIF pixel stream.
        // bits保存尚未取出的code位
        int bits = 0;
        // bits_offset表示bits中已有的位数
        int bits_offset = 0;
        // c_length表示当前数据块中剩余的字节数
        int c_length = 0;
        // pixelStrickIndex为当前数据块中的字节索引
        int pixelStrickIndex = 0;

        top = 0;
        // Each pass emits one pixel from pixelStack. A new code is fetched only when the stack is
        // empty.
        for (bi = 0; bi < npix; ) {
            if (top == 0) {
                if (bits_offset < code_size) {
                    // 位数不足一个code，从数据块中再读一个字节
                    if (c_length == 0) {
                        // A zero-length or missing sub-block ends decoding, and the loop after it
                        // fills the remaining pixels.
                        c_length = readBlock(); // 读取下一个块
                        if (c_length <= 0) {
                            break;
                        }
                        pixelStrickIndex = 0;
                    }
                    // Bits are packed least significant first, so each new byte goes above the
                    // bits already held.
                    bits += (block[pixelStrickIndex] & 0xff) << bits_offset;
                    bits_offset += 8;
                    pixelStrickIndex++;
                    c_length--;
                    continue;
                }

                // 从bits中取出一个code
                code = bits & code_mask;
                // The low code_size bits form the code and are shifted out. For example, 9-bit
                // codes consume one byte plus one bit each time.
                bits >>= code_size;
                bits_offset -= code_size;
                // A code above available cannot be decoded, and end-of-information finishes the
                // frame.
                if ((code > available) || (code == endOfInformation)) {
                    break;
                }
                // 清除码：重置lzw表
                if (code == clear) {
                    code_size = dataSize + 1;
                    code_mask = (1 << code_size) - 1;
                    available = clear + 2;
                    old_code = -1;
                    continue;
                }

                // The first code after a clear has no predecessor. It is output directly, and no
                // entry is added.
                if (old_code == -1) {
                    pixelStack[top++] = suffix[code];
                    old_code = code;
                    first = code;
                    continue;
                }

                in_code = code;
                // A code equal to available is not yet in the table. Its string is old_code's
                // string plus that string's first index, so first is pushed and old_code is
                // expanded.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = old_code;
                }

                // Walks the prefix chain, pushing suffixes. They come out last to first, so
                // popping yields them in order.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = shortPrefix[code];
                }

                // The root the walk ends on supplies the first index of the string.
                first = suffix[code] & 0xff;
                // Once the table holds 4096 entries, decoding of this frame stops.
                if (available >= MaxStackSize) {
                    break;
                }
                // 添加新表项
                pixelStack[top++] = (byte) first;
                // The new entry is the previous string extended by this string's first index.
                shortPrefix[available] = (short) old_code;
                suffix[available] = (byte) first;
                available++;

                // 表项用完当前code长度时，code长度加一
                if (((available & code_mask) == 0) && (available < MaxStackSize)) {
                    code_size++;
                    code_mask += available;
                }
                // in_code is the code as read, before the replacement for an undefined code.
                old_code = in_code;
            }
            // 从栈中弹出一个像素
            top--;
            pixels[bi++] = pixelStack[top];
        }
        // Pixels never decoded take index 0.
        for (; bi < npix; bi++) {
            pixels[bi] = 0; // clear missing pixels
        }
        // Consumes the rest of the image's sub-blocks and its zero terminator.
        skipBlock();
        if (isError()) {
            return;
        }

        // The count rises before disposal handling, which depends on the new value.
        frameCount++;
        // create new image to receive frame data
        image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // dest covers the whole logical screen and starts as all zeros (transparent).
        // Previous-frame disposal 0, which happens only when no control extension came before it,
        // leaves it that way.
        final int[] dest = new int[width * height];
        // fill in starting image contents based on last image's dispose code
        if (lastDispose > 0) {
            if (lastDispose == 3) {
                // use image before last
                final int n = frameCount - 2;
                if (n > 0) {
                    lastImage = getFrame(n - 1);
                } else {
                    lastImage = null;
                }
            }
            if (lastImage != null) {
                lastImage.getPixels(dest, 0, width, 0, 0, width, height);
                // Disposal 2 paints the old rectangle, clipped to the screen, with lastBgColor, or
                // with 0 when this frame uses transparency.
                if (lastDispose == 2) {
                    // fill last image rect area with background color
                    int c = 0;
                    if (!transparency) {
                        c = lastBgColor;
                    }
                    for (int i1 = 0; i1 < lastH && lastY + i1 < height; i1++) {
                        final int n1 = (lastY + i1) * width + lastX;
                        final int n2 = n1 + Math.min(lastW, width - lastX);
                        for (int k = n1; k < n2; k++) {
                            dest[k] = c;
                        }
                    }
                }
            }
        }

        // copy each source line to the appropriate place in the destination
        int width1, height1, destIndex, oldPixel, line, lineEnd, vital_position_used_in_recursion = 0, pass = 1, inc = 8;
        // Interlaced rows are stored in four passes: from 0 every 8, from 4 every 8, from 2 every
        // 4, from 1 every 2. For ih 10 the order is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
        for (width1 = 0; width1 < ih; width1++) {
            line = width1;
            if (interlace) {// 隔行扫描
                if (vital_position_used_in_recursion >= ih) {
                    switch (++pass) {
                        case 2:
                            vital_position_used_in_recursion = 4;
                            break;
                        case 3:
                            vital_position_used_in_recursion = 2;
                            inc = 4; // 跳跃的间隔是4行
                            break;
                        case 4:
                            vital_position_used_in_recursion = 1;
                            inc = 2;
                            break;
                        default:
                            break;
                    }
                }
                line = vital_position_used_in_recursion;
                vital_position_used_in_recursion += inc;
            }
            // Shifts the frame row by the rectangle's top to get the screen row.
            line += iy;
            // check if line inside image
            if (line < height && ix < width) {
                // start of line in dest
                destIndex = line * width;
                // start of line in source
                oldPixel = iw * width1;
                // The destination span starts at the rectangle's left edge. The row is cut at the
                // screen's right edge, and the source offset is recomputed for each row.
                height1 = ix + destIndex;
                lineEnd = height1 + iw;
                if ((width + destIndex) < lineEnd) {
                    lineEnd = width + destIndex; // past dest edge
                }
                while (height1 < lineEnd) {
                    // map color and insert in destination
                    int duaIndex = pixels[oldPixel++] & 0xff;
                    // Indices map through the active table. A zero colour is skipped, which leaves
                    // the underlying pixel showing.
                    int scirColor = activeColorTable[duaIndex];
                    if (scirColor != 0) {
                        dest[height1] = scirColor;
                    }
                    ++height1;
                }
            }
        }
        // The frame bitmap is built from dest in ARGB_4444.
        image = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
        frames.addElement(new GifFrame(image, delay)); // add image to frame list

        // Puts back the colour that was zeroed, so the shared table is intact for later frames.
        if (transparency) {
            activeColorTable[transIndex] = save;
        }
        // Keeps this frame's disposal, rectangle and background for the next image. The
        // control-extension values are reset so that a frame without its own extension gets
        // disposal 0, no transparency and no delay.
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        lastImage = image;
        lastBgColor = bgColor;
        dispose = 0;
        transparency = false;
        delay = 0;
        lct = null;

    }

    /**
     * Reads Graphics Control Extension values
     */
    private void readGraphicControlExt() {
        readByte(); // block size
        final int packed = readByte(); // packed fields
        // Disposal sits in bits 2 to 4: packed 0x09 gives disposal 2 with transparency on. A value
        // of 0 is treated as 1, keeping the frame.
        dispose = (packed & 0x1c) >> 2; // disposal method
        if (dispose == 0) {
            dispose = 1; // elect to keep old image if discretionary
        }
        transparency = (packed & 1) != 0;
        // The delay is stored in hundredths of a second: 5 becomes 50 ms.
        delay = readShort() * 10; // delay in milliseconds
        transIndex = readByte(); // transparent color index
        readByte(); // block terminator
    }

    /**
     * Skips variable length blocks up to and including next zero length block.
     * 跳过数据块
     */
    private void skipBlock() {
        // Stops at a zero-length block, at -1 from the end of the stream, or on error.
        do {
            readBlock();
        } while (blockSize > 0 && !isError());
    }

    /**
     * Reads next 16-bit value, LSB first
     */
    private int readShort() {
        // read 16-bit value, LSB first
        return readByte() | (readByte() << 8);
    }

    /**
     * Reads Netscape extension to obtain iteration count
     */
    private void readNetscapeExt() {
        // Sub-block id 1 holds a low-byte-first loop count in bytes 1 and 2, where 0 means
        // forever. Reading continues until a zero-length block.
        do {
            readBlock();
            if (block[0] == 1) {
                // loop count sub-block
                final int b1 = block[1] & 0xff;
                final int b2 = block[2] & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        } while ((blockSize > 0) && !isError());
    }
}
