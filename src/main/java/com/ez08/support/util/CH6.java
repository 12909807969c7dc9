/*
 * Maps bytes to bytes in the range 0x40 to 0x7F and back. Every 3 input bytes become 4 output
 * bytes: three carry each byte's low 6 bits, and a fourth collects their top 2 bits. Bit 0x40 is
 * set on every output byte. A tail of 1 or 2 bytes becomes 2 or 3 symbols, and the last one again
 * holds the top bits. decodeCH6 reverses encodeCH6.
 */
package com.ez08.support.util;

public class CH6 {

	/**
	 * 将底层传送的CH6加密数据进行解密
	 */
	public static byte[] decodeCH6(byte[] data){
		// A length of 1 mod 4 cannot come from encodeCH6, because a tail always has at least one
		// data symbol plus a top-bits symbol. Such input, like null or empty input, yields null.
		if(data == null || data.length == 0 || (data.length%4) == 1)return null;
		int len = data.length;
		int decodeLength = (len/4)*3;//加密数据整部分
		// A 2- or 3-symbol tail yields one byte fewer than its symbol count, so 7 symbols give 3 +
		// (3-1) = 5 bytes.
		decodeLength = (len%4)>0?(decodeLength+(len%4-1)):decodeLength;//加密数据剩余部分
		
		byte[] decodeBytes = new byte[decodeLength];
		int groupCount = 0;
		for(groupCount=0;groupCount<len/4;groupCount++){
			int srcDataIndex = groupCount*4;
			int prepaireByteIndex = srcDataIndex+3;
			int endByteIndex1 = srcDataIndex+1;
			int endByteIndex2 = srcDataIndex+2;
			// Bits 5-4, 3-2 and 1-0 of the fourth symbol restore the top two bits of the first,
			// second and third byte, and masking with 0x3f drops the 0x40 marker. For example,
			// symbol 0x41 with top-bits symbol 0x70 gives 0x01 | 0xC0 = 0xC1.
			byte preDecodeByte = data[prepaireByteIndex];
			/*0x30 = 0011 0000
			* 0x0c = 0000 1100
			* 0x03 = 0000 0011*/
			byte b3 = (byte)(data[srcDataIndex+0]&0x3f | (preDecodeByte&0x30)<<2);
			byte b32 = (byte)(data[endByteIndex1]&0x3f | (preDecodeByte&0x0c)<<4);
			byte b33 = (byte)(data[endByteIndex2]&0x3f | (preDecodeByte&0x03)<<6);
			decodeBytes[groupCount*3+0] = b3;
			decodeBytes[groupCount*3+1] = b32;
			decodeBytes[groupCount*3+2] = b33;
		}
		int remainBaseIndex = len%4;
		if(remainBaseIndex>1){
			int startCode = groupCount*4;
			// In a tail the top-bits symbol is the last one, not the one at offset 3.
			byte preDecodeByte = data[startCode+remainBaseIndex-1];
			/*0x30 = 0011 0000
			* 0x0c = 0000 1100
			* 0x03 = 0000 0011*/
			byte b3 = (byte)(data[startCode+0]&0x3f | (preDecodeByte&0x30)<<2);
			decodeBytes[groupCount*3+0] = b3;
			if(remainBaseIndex>2){
				byte b32 = (byte)(data[startCode+1]&0x3f | (preDecodeByte&0x0c)<<4);
				decodeBytes[groupCount*3+1] = b32;
			}
		}
		
		return decodeBytes;
	}
	/**
	 * 将数据进行CH6编码
	 */
	public static byte[] encodeCH6(byte[] data){
		if(data == null || data.length == 0)return null;
		int len = data.length;
		// Output length is 4 per full group plus tail+1, so 5 bytes give 4 + 3 = 7 symbols.
		int decodeBaseLength = (len/3)*4;
		int decodeLength = (len%3)>0?(decodeBaseLength+(len%3+1)):decodeBaseLength;
		byte[] decodeBytes = new byte[decodeLength];
		int groupCount = 0;
		for(groupCount=0;groupCount<len/3;groupCount++){
			int srcDataIndex = groupCount*3;
			byte prepaireByte = (byte)0;
			// Operands are sign-extended ints, but masking with 0xc0 first keeps only bits 7-6, so
			// 0xC1 becomes 0x30 after the shift.
			byte preByte0 = (byte)((data[srcDataIndex+0]&0xc0)>>2);
			byte preByte1 = (byte)((data[srcDataIndex+1]&0xc0)>>4);
			byte preByte2 = (byte)((data[srcDataIndex+2]&0xc0)>>6);
			prepaireByte = (byte)(prepaireByte|preByte0);
			prepaireByte = (byte)(prepaireByte|preByte1);
			prepaireByte = (byte)(prepaireByte|preByte2);
			decodeBytes[groupCount*4+0] = (byte)(data[srcDataIndex+0]&0x3f | 0x40);
			decodeBytes[groupCount*4+1] = (byte)(data[srcDataIndex+1]&0x3f | 0x40);
			decodeBytes[groupCount*4+2] = (byte)(data[srcDataIndex+2]&0x3f | 0x40);
			decodeBytes[groupCount*4+3] = (byte)(prepaireByte | 0x40);
		}
		int baseLength = groupCount*3;
		int remainBaseIndex = len%3;
		// A 1- or 2-byte tail is written as its low-6-bit symbols followed by one top-bits symbol,
		// which uses only the upper bit pairs of that symbol.
		if(remainBaseIndex>0){
			int startCode = groupCount*4;
			int dstByteIndex = 0;
			byte prepaireByte = (byte)0;
			byte preByte0 = (byte)((data[baseLength+dstByteIndex+0]&0xc0)>>2);
			prepaireByte = (byte)(prepaireByte|preByte0);
			if(remainBaseIndex>1){
				byte preByte1 = (byte)((data[baseLength+dstByteIndex+1]&0xc0)>>4);
				prepaireByte = (byte)(prepaireByte|preByte1);
			}
			decodeBytes[startCode+dstByteIndex++] = (byte)(data[baseLength+0]&0x3f | 0x40);
			if(remainBaseIndex>1){
				decodeBytes[startCode+dstByteIndex++] = (byte)(data[baseLength+1]&0x3f | 0x40);
			}
			//最后加一个标志段
			decodeBytes[startCode+dstByteIndex++] = (byte)(prepaireByte | 0x40);
			
		}
		return decodeBytes;
	}
}
