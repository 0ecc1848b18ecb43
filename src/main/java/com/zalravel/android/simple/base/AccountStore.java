/*
 * Reads and rewrites two stored key=value records through RequestPacket. The account methods use
 * record 41 and the watch-list methods use record 19. Each method opens its record with false,
 * reads the bytes and parses them into a HashMap. The remove methods then rebuild the whole text
 * and reopen the record with true to write it back. Load results come back as '|'-joined strings,
 * and loadAccounts also leaves AppState.screenHostInfo set. Failures are printed and swallowed,
 * keeping whatever was built so far.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.app.AppState;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.AccountInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AccountStore {
	/**
	 * Builds 'name=first;second' pairs joined by '|'. For example, key acc1 with value 'a;b;c'
	 * gives 'acc1=a;b'. A value without ';' is kept whole, and empty values are skipped. HashMap
	 * order decides the order of the pairs.
	 */
	public static String loadAccounts() {
		String accounts="";
		try {
			RequestPacket file = new RequestPacket(41,false);
			String fileData="";
			byte[] data = file.getData();
			if(data!=null && data.length>0)
				fileData=new String(data);
			
			Map<String,String> values = new HashMap<String,String>();
			values.clear();
			AppUtil.parseKeyValues(fileData, null, values, "\r\n", false);
			String kValue;
			for (Map.Entry<String, String> item : values.entrySet()) {
				kValue = item.getValue();
				if (kValue != null && kValue.length() > 0) {
					String[] temp = kValue.split(";");
					if (temp != null && temp.length > 1)
						kValue = temp[0]+";"+temp[1];
					else
						kValue = item.getValue();
					
					// Each kept entry replaces AppState.screenHostInfo with a new AccountInfo
					// named after its key, so afterwards it holds the last entry visited.
					AppState.screenHostInfo = new AccountInfo();
					AppState.screenHostInfo.name = item.getKey();
					accounts += (item.getKey() + "=" + kValue + "|");
				}
			}
	
			// Drops the one trailing separator, so 'acc1=a;b|' is returned as 'acc1=a;b'.
			if (accounts.length() > 0 && accounts.lastIndexOf("|")==(accounts.length()-1))
				accounts = accounts.substring(0,accounts.length() - 1);
			return accounts;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return accounts;
	}
	
	/** Reads the stored accounts once when the main page starts (AppState.screenHostInfo). */
	public static void initialize() {
		loadAccounts();
	}

	/**
	 * Rewrites the account record without accName, and clears AppState.tradeLoggedIn only if that
	 * name was present. The remaining entries are written one 'key=value' per CRLF line in HashMap
	 * order. The record is rewritten even when nothing was removed.
	 */
	public static void removeAccount(String accName) {
		try {
			RequestPacket file = new RequestPacket(41,false);
			String fileData="";
			byte[] data = file.getData();
			if(data!=null && data.length>0)
				fileData=new String(data);
			
			Map<String, String> map = new HashMap<String, String>();
			map.clear();
			AppUtil.parseKeyValues(fileData, null, map, "\r\n", false);
			if (map.size() > 0 && map.get(accName) != null) {
				map.remove(accName);
				AppState.tradeLoggedIn = false;
			}

			String accountContent = "";
			for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> item = it.next();
				accountContent += item.getKey() + "=" + item.getValue() + "\r\n";
			}
			
			file = new RequestPacket(41,true);
			file.write(accountContent);
			file.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the list stored under AppState.mobileCode as 'code=market;0|' items, one per
	 * '|'-separated entry. Within each entry, the '&' fields give the code first and the market
	 * fifth; with fewer than five fields the market is empty. The trailing '|' is kept, and an
	 * empty mobile code or a missing list returns ''.
	 */
	public static String loadWatchList() {
		String watchList = "";
		
		RequestPacket file = new RequestPacket(19,false);
		try {
			String fileData="";
			byte[] data = file.getData();
			file.close();
			if(data!=null && data.length>0)
				fileData=new String(data);
			
			Map<String, String> map = new HashMap<String, String>();
			AppState.parseGridData(fileData, (Map) null, map);
			if (map.size() > 0) {
				String key = AppState.mobileCode;
				if(!AppUtil.isEmpty(key)) {
					String stocklist = map.get(key);
					if (stocklist != null && stocklist.length() > 0) {
						String[] stocks = AppUtil.split(stocklist, "|");
						if (stocks.length > 0) {
							String[] stock;
							for (int i = 0; i < stocks.length; i++) {
								stock = AppUtil.split(stocks[i], "&");
								if (stock != null && stocks.length > 0) {
									String marketName = "";
									if(stock.length>4)
										marketName=stock[4];
									watchList += (stock[0] + "=" + marketName +";0" + "|");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return watchList;
	}

	/**
	 * Rewrites the record as mobileCode plus '=' followed by each stored entry, with a trailing
	 * '|', whose first '&' field differs from stockCode. For example, stored '600000&x|000001&y'
	 * and stockCode '600000' write mobileCode plus '=000001&y|'. When nothing parses, only
	 * mobileCode plus '=' is written.
	 */
	public static void removeWatchItem(String stockCode) {
		try {
			RequestPacket file = new RequestPacket(19,false);
			String value=AppState.mobileCode + "=";
			
			String fileData="";
			byte[] data = file.getData();
			file.close();
			if(data!=null && data.length>0)
				fileData=new String(data);
				
			Map<String, String> map = new HashMap<String, String>();
			AppState.parseGridData(fileData, (Map) null, map);
			if (map.size() > 0) {
				String key = AppState.mobileCode;
				if(!AppUtil.isEmpty(key)) {
					String stocklist = map.get(key);
					if (stocklist != null && stocklist.length() > 0) {
						String[] stocks = AppUtil.split(stocklist, "|");
						if (stocks.length > 0) {
							String[] stock;
							for (int i = 0; i < stocks.length; i++) {
								stock = AppUtil.split(stocks[i], "&");
								if (stock != null && stocks.length > 0) {
									if(!stock[0].equals(stockCode))
										value += (stocks[i] + "|");
								}
							}
						}
					}
				}
			}
	
			file = new RequestPacket(19,true);
			file.write(value);
			file.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
