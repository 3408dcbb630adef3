/*
 * Encodes bytes to standard Base64 text with '=' padding, and decodes such text back to bytes. The
 * static tables map the 64-character alphabet both ways. Decoding first strips spaces, tabs, CR
 * and LF, then checks each group of four characters. It returns null on a bad length, a bad
 * character or a malformed padded tail.
 */
package com.zx.android.security;

public final class Base64 {
	
	/**
	 * Maps an ASCII code to its 6-bit value, or to -1 for characters outside the alphabet, which
	 * is how isData rejects them.
	 */
	private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];
    private static char PAD = '=';

    static {
        // Every slot starts at -1, then A-Z get 0-25, a-z get 26-51, 0-9 get 52-61, '+' gets 62
        // and '/' gets 63.
        for (int i = 0; i < 128; i ++) {
            DECODE_TABLE[i] = (byte) (-1);
        }
        for (int i = 'Z'; i >= 'A'; i --) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i --) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i --) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
 
     
        for(int i = 0; i <= 25; i ++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
 
        for(int i = 26, j = 0; i <= 51; i ++, j ++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
 
        for(int i = 52, j = 0; i <= 61; i ++, j ++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
 
    private static boolean isWhiteSpace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }
 
    private static boolean isPad(char octect) {
        return (octect == PAD);
    }
 
    /**
     * The check for less than 128 keeps the table lookup in bounds; char is unsigned, so no
     * negative index can occur.
     */
    private static boolean isData(char octect) {
        return (octect < 128 && DECODE_TABLE[octect] != -1);
    }
    
    public static String encode(byte[] data) {
        if(data == null) {
            return null;
        }
 
        // Counts bits rather than bytes, so each full 24-bit group gives four characters and the 8
        // or 16 leftover bits pick the padded tail. For example, 4 bytes give 32 bits: one full
        // group plus a remainder of 8, so the array holds 8 characters.
        int byteCount = data.length << 3;
        
        if(byteCount == 0) {
            return "";
        }
        int byteReminder = byteCount % 24;        
        int characterCount = byteCount / 24;
        // one extra group of four characters for the padded tail
        char characters[] = new char[(byteReminder != 0 ? characterCount + 1 : characterCount) << 2];
        int dataIndex = 0;
        int charactersIndex = 0;
        for (int i = 0; i < characterCount; i++) {
            byte byte0 = data[dataIndex++];
            byte byte1 = data[dataIndex++];
            byte byte2 = data[dataIndex++];
 
            byte leftover1 = (byte) (byte1 & 0x0f);
            byte leftover2 = (byte) (byte0 & 0x03);
 
            // Java bytes are signed, so a right shift copies the sign bit into the top bits. XOR
            // with the mask clears those copied bits after the byte cast. For example, 0xFF
            // shifted right by 2 becomes 0xFF, and XOR with 0xC0 gives 0x3F, index 63.
            byte firstIndex = (byte) ((byte0 & 0x80) == 0 ? byte0 >> 2: (byte0 >> 2) ^ 0xc0);
            byte secondIndex = (byte) ((byte1 & 0x80) == 0 ? byte1 >> 4: (byte1 >> 4) ^ 0xf0);
            byte thirdIndex = (byte) ((byte2 & 0x80) == 0 ? byte2 >> 6: (byte2 >> 6) ^ 0xfc);
            characters[charactersIndex ++] = ENCODE_TABLE[firstIndex];
            // The second character combines the low 2 bits of byte0 with the high 4 bits of byte1.
            // The third combines the low 4 bits of byte1 with the high 2 bits of byte2.
            characters[charactersIndex ++] = ENCODE_TABLE[secondIndex | (leftover2 << 4)];
            characters[charactersIndex ++] = ENCODE_TABLE[(leftover1 << 2) | thirdIndex];
            characters[charactersIndex ++] = ENCODE_TABLE[byte2 & 0x3F];
        }
        // One leftover byte produces two characters from its 8 bits, with the last 4 bits
        // zero-filled, followed by two pads.
        if(byteReminder == 8) {
            byte byte0 = data[dataIndex];
            byte leftover = (byte) (byte0 & 0x03);
            byte index = (byte) ((byte0 & 0x80) == 0 ? byte0 >> 2: (byte0 >> 2) ^ 0xc0);
            characters[charactersIndex ++] = ENCODE_TABLE[index];
            characters[charactersIndex ++] = ENCODE_TABLE[leftover << 4];
            characters[charactersIndex ++] = PAD;
            characters[charactersIndex ++] = PAD;
        }
        else if(byteReminder == 16) {
            byte byte0 = data[dataIndex ++];
            byte byte1 = data[dataIndex];
            byte leftOver1 = (byte) (byte1 & 0x0f);
            byte leftOver2 = (byte) (byte0 & 0x03);
            byte firstIndex = (byte) ((byte0 & 0x80) == 0 ? byte0 >> 2: (byte0 >> 2) ^ 0xc0);
            byte secondIndex = (byte) ((byte1 & 0x80) == 0 ? byte1 >> 4: (byte1 >> 4) ^ 0xf0);
            characters[charactersIndex ++] = ENCODE_TABLE[firstIndex];
            characters[charactersIndex ++] = ENCODE_TABLE[secondIndex | (leftOver2 << 4)];
            characters[charactersIndex ++] = ENCODE_TABLE[leftOver1 << 2];
            characters[charactersIndex ++] = PAD;
        }
        return new String(characters);
    }
    
    /**
     * Input null returns null. Text with no characters left after whitespace removal returns an
     * empty array.
     */
    public static byte[] decode(String encoded) {
        if(encoded == null) {
            return null;
        }
        char[] base64Data = encoded.toCharArray();
        int len = removeWhitespace(base64Data);
        // After whitespace is removed the length must be a multiple of 4; otherwise decoding gives
        // null.
        if(len % 4 != 0) {
            return null;
        }
        int quadCount = len / 4;
        if(quadCount == 0) {
            return new byte[0];
        }
        // Sized for full groups; a padded last group causes the result to be copied into a shorter
        // array.
        byte[] decodedData = new byte[quadCount * 3];
        int i = 0;
        int mapIndex = 0;
        int dataIndex = 0;
        // every group but the last one has no padding
        for(; i < (quadCount - 1); i ++) {
            if(!isData((base64Data[mapIndex ++])) ||
               !isData((base64Data[mapIndex ++])) ||
               !isData((base64Data[mapIndex ++])) ||
               !isData((base64Data[mapIndex ++])))
            {
                return null;
            }
            byte octet0 = DECODE_TABLE[base64Data[mapIndex -4]];
            byte octet1 = DECODE_TABLE[base64Data[mapIndex -3]];
            byte octet2 = DECODE_TABLE[base64Data[mapIndex -2]];
            byte octet3 = DECODE_TABLE[base64Data[mapIndex -1]];
            decodedData[dataIndex ++] = (byte) ((octet0 << 2) | (octet1 >> 4));
            decodedData[dataIndex ++] = (byte) (((octet1 & 0x000f) << 4) | ((octet2 >> 2) & 0x000f));
            decodedData[dataIndex ++] = (byte) ((octet2 << 6) | octet3);
        }
        // The last group must start with two alphabet characters, and then ends as four data
        // characters, as data plus pad, or as two pads; any other mix gives null.
        char char0 = base64Data[mapIndex ++];
        if (isData(char0)) {
            char char1 = base64Data[mapIndex ++];
            if (!isData(char1)) {
                return null;
            }
            byte octet0 = DECODE_TABLE[char0];
            byte octet1 = DECODE_TABLE[char1];
            char char2 = base64Data[mapIndex];
            char char3 = base64Data[mapIndex + 1];
            if (isData(char2) && isData(char3)) {
                byte octet2 = DECODE_TABLE[char2];
                byte octet3 = DECODE_TABLE[char3];
                decodedData[dataIndex ++] = (byte) ((octet0 << 2) | (octet1 >> 4));
                decodedData[dataIndex ++] = (byte) (((octet1 & 0x000f) << 4) | ((octet2 >> 2) & 0x000f));
                decodedData[dataIndex] = (byte) (octet3 | (octet2 << 6));
                return decodedData;
            }
            else if(isPad(char2) && isPad(char3)) {
                // With two pads the group carries only 8 bits, so the low 4 bits of the second
                // character must be zero. For example, "QQ==" gives 16 and 16, with 16 & 0xF = 0,
                // so the result is the single byte (16<<2)|(16>>4) = 65.
                if((octet1 & 0x000f) != 0) {
                    return null;
                }
                // At this point dataIndex equals i*3, so the extra byte goes right after the bytes
                // copied from the full groups.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[dataIndex] = (byte) ((octet0 << 2) | (octet1 >> 4));
                return tmp;
            }
            else if(isData(char2) && isPad(char3)) {
                byte octet2 = DECODE_TABLE[char2];
                // With one pad the group carries 16 bits, so the low 2 bits of the third character
                // must be zero.
                if ((octet2 & 0x03) != 0) {
                    return null;
                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
 
                tmp[dataIndex ++] = (byte) ((octet0 << 2) | (octet1 >> 4));
                tmp[dataIndex] = (byte) (((octet2 >> 2) & 0x000f) | ((octet1 & 0x000f) << 4));
                return tmp;
            }
            return null;
        }
        else {
            return null;
        }
    }
 
    /**
     * Compacts the non-whitespace characters to the front of the array in place and returns their
     * count; characters past that count are left over and never read.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
 
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhiteSpace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
