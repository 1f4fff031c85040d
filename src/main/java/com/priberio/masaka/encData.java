/*
 * Builds an encrypted payload. The Unix time in seconds becomes four characters in reverse byte
 * order. SHA1 of the Base64 of timestamp plus data gives a two-character checksum. The numeric
 * part of the merchant ID becomes four more reversed characters, and checksum, merchant, timestamp
 * and data go to AES.encrypt in that order, matching the offsets decData reads.
 */
package com.priberio.masaka;

import android.util.Base64;

import com.priberio.settings.AES;
import com.priberio.settings.SHA1;
import com.priberio.settings.Static_Var;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class encData {
	
	
	
	public static String DataEnc(String sendDataString){
		
		String resultstring=null;
		
	    /*
     * 시간 스탬프 (4 바이트, 역순)
     */
    Calendar calendar = Calendar.getInstance();
    String Time = calendar.getTimeInMillis()+"";
    // Dropping the last three digits of the milliseconds string gives whole seconds.
    String nowUnix = Time.substring(0,Time.length()-3);
    String Hex = Integer.toHexString(Integer.parseInt(nowUnix));
    // Needs eight hex digits; the seconds 0x12345678 become the characters with codes 0x78, 0x56,
    // 0x34 and 0x12.
    String num1 = Hex.substring(0, 2);
    String num2 = Hex.substring(2, 4);
    String num3 = Hex.substring(4, 6);
    String num4 = Hex.substring(6, 8);
    String timeStamp = hexToDecimal(num4)+hexToDecimal(num3)+hexToDecimal(num2)+hexToDecimal(num1);
    
    /*
     * checkSum 계산용 Base64 문자열
     */
    String exceptChecksumvalue =timeStamp+sendDataString;
    // Starts as the plain text, so if Base64 encoding fails, the checksum is taken over the
    // unencoded text.
    String Base64String = exceptChecksumvalue;
    
    try {
    	Base64String =  Base64.encodeToString(exceptChecksumvalue.getBytes("UTF-8"), Base64.NO_WRAP);
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
	String fullBase64Sting = Base64String.trim();
    
    /*
     * checkSum
     */
    String fullString = timeStamp+sendDataString;
    String umString = null;
    
	try {

		umString = SHA1.enToSHA1(fullBase64Sting.trim());
		// The checksum is the last two characters of the SHA1 text.
		umString = umString.substring(
				umString.length() - 2,
				umString.length());

	} catch (NoSuchAlgorithmException e) {
		e.printStackTrace();
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}

	/*
	 * 상인별 번호
	 */
	
	String companyID = Static_Var.merID;
	 // Drops the first character of merID; the rest has to parse as an int of at least 0x10000000
	 // to give the eight hex digits read below.
	 Hex = Integer.toHexString(Integer.parseInt(companyID.substring(1, companyID.length())));
	 num1 = Hex.substring(0, 2);
	 num2 = Hex.substring(2, 4);
	 num3 = Hex.substring(4, 6);
	 num4 = Hex.substring(6, 8);
	 companyID = hexToDecimal(num4)+hexToDecimal(num3)+hexToDecimal(num2)+hexToDecimal(num1);

	
	
	String resultString = companyID + fullString; 

	String encryptString=AES.encrypt(umString+resultString);

	
	resultstring=encryptString;
	
	return resultstring;
	
	}
	
	/**
	 * Turns two hex digits into the one char with that code, so "41" gives 'A'.
	 */
	private static String hexToDecimal(String hex) {
        int i = Integer.parseInt(hex, 16);
        char character = (char) i;

        String result = new Character(character).toString();
        return result;
    }
	
}
