package com.telbevel.consumer.helper;

import android.util.Log;

/**
 * Reads the EXIF orientation straight from JPEG bytes, without writing them to a file first.
 */
public class Exif {

    private static final String TAG = "Exif";

    private Exif() {
    }

    /**
     * Returns the rotation in degrees (0, 90, 180 or 270) that makes the picture upright, taken
     * from the orientation tag of the APP1 (Exif) segment. Returns 0 when the bytes hold no such
     * tag.
     *
     * @param jpeg the JPEG file bytes, as given by the camera
     * @return the clockwise rotation in degrees
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walks the JPEG markers until the APP1 segment that starts with "Exif".
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Fill bytes may stand before a marker.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // SOI and TEM markers carry no length.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // EOI and SOS end the header part; no Exif follows.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Every other marker is followed by a big-endian length that includes its own two
            // bytes.
            length = pack(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                Log.e(TAG, "Invalid length");
                return 0;
            }

            // APP1 holding "Exif\0\0".
            if (marker == 0xE1 && length >= 8
                    && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }

            offset += length;
            length = 0;
        }

        // The TIFF header: byte order, then the offset of the first IFD.
        if (length > 8) {
            int tag = pack(jpeg, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Log.e(TAG, "Invalid byte order");
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Log.e(TAG, "Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Each IFD entry is 12 bytes; the orientation tag is 0x0112.
            count = pack(jpeg, offset - 2, 2, littleEndian);
            while (count-- > 0 && length >= 12) {
                tag = pack(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    Log.i(TAG, "Unsupported orientation");
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        Log.i(TAG, "Orientation not found");
        return 0;
    }

    /**
     * Reads length bytes at offset as one unsigned number in the given byte order.
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
