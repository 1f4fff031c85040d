package com.priberio.masaka;

import android.util.Base64;

import com.priberio.settings.AES;
import com.priberio.settings.SHA1;
import com.priberio.settings.Static_Var;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class decData {
	
	public static String DataDec(String encstring){
		
		/*
		 * Decodes an encrypted string. 
		 * 
		 * 반환 값
		 * 1) 암호 decrypt 가 실패 할 경우 - null 또는 Data is null / empty.
		 * 2) check sumValue가 틀렸을 경우 - null
		 * 3) 상인별 ID 가 틀렸을 경우 - null
		 * 4) 타임스탬프가 Static_Var.timestamp 를 지났을 경우 - null
		 * 5) 현재 시간이 Static_Var.timestamp 를 지났을 경우 - null
		 */
		
		String resultString = null;
		String decryptString=AES.decrypt(encstring);

		// 1) 암호 decrypt 가 실패 할 경우
		if (decryptString == null) {
			resultString = null;
		} else if (decryptString.equals("Data is null / empty.")) {
			resultString = "Data is null / empty.";
		} else {
			
			// checkSum
			String checkSum = decryptString.substring(0, 2);
			String checkSumCheckValue = null;
			String fullString = null;
			try {
				
				fullString = decryptString.substring(6,decryptString.length());
				String decBase64String = fullString;
				String decBase64 = Base64.encodeToString(decBase64String.getBytes("UTF-8"), Base64.NO_WRAP ).trim();
				 checkSumCheckValue = SHA1.enToSHA1(decBase64.trim());
				 checkSumCheckValue = checkSumCheckValue
						.substring(checkSumCheckValue.length() - 2,
								checkSumCheckValue.length());

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// 2) check sumValue가 틀렸을 경우 - null
			if (checkSum.equals(checkSumCheckValue) == false) {
				resultString = null;
			} else {
				
				// 상인별 ID 
				String companyID = decryptString.substring(2, 6);
				String Hex = ASCIIToHex(companyID);
				String numberC1 = Hex.substring(6, 8);
				String numberC2 = Hex.substring(4, 6);
				String numberC3 = Hex.substring(2, 4);
				String numberC4 = Hex.substring(0, 2);
				Hex = numberC1 + numberC2 + numberC3 + numberC4;
				companyID = String.valueOf(Integer.parseInt(Hex, 16));
				companyID = Static_Var.merID.substring(0, 1)+companyID;

				// 3) 상인별 ID 가 틀렸을 경우 - null
				if (companyID.equals(Static_Var.merID) == false) {
					resultString = null;
				} else {
					// 시간 스탬프 
					String timeStamp = decryptString.substring(6, 10);
					Hex = ASCIIToHex(timeStamp);
					String number1 = Hex.substring(6, 8);
					String number2 = Hex.substring(4, 6);
					String number3 = Hex.substring(2, 4);
					String number4 = Hex.substring(0, 2);
					Hex = number1 + number2 + number3 + number4;
					String time = Integer.parseInt(Hex, 16)+"";

					// 4) 타임스탬프가 Static_Var.timestamp 를 지났을 경우 - null
					if (Integer.parseInt(time) > Static_Var.timestamp) {
						resultString = null;
					} else {

						// 5) 현재 시간이 Static_Var.timestamp 를 지났을 경우 - null
						Calendar calendar = Calendar.getInstance();
						String Time = calendar.getTimeInMillis() + "";
						String nowUnix = Time.substring(0, Time.length() - 3);

						if (Integer.parseInt(nowUnix) > Static_Var.timestamp) {
							resultString = null;
						} else {
							// datastring
							String datastring = decryptString.substring(10,
									decryptString.length());

							resultString = checkSum+fullString;

						}
					}
				}
			}

		}

		
		return resultString;
		
		
	}
	
	
	private static String ASCIIToHex(String ASCII) {
		StringBuilder Hex = new StringBuilder();
		for (int i = 0; i < ASCII.length(); i++) {
			String chardata = Integer.toHexString(ASCII.charAt(i));
			if (chardata.length() == 1) {
				chardata = "0" + chardata;
			}
			Hex.append(chardata);
		}

		return Hex.toString();
	}

}
