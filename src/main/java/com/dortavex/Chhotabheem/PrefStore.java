/*
 * Stores string key/value pairs in a record store, each record holding the bytes of "#key#value".
 * getValue scans every record and returns the text after the marker of the last matching one.
 * setValue rewrites each matching record, or appends a new one through addRecord when none
 * matched. Each call opens and closes the store itself.
 */
package com.dortavex.Chhotabheem;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PrefStore {
  private static String storeName = "loveSMS_11";
  private static RecordStore store;

  private PrefStore() {
  }

  /**
   * Returns "" when no record holds the key and null when the store fails. For example, a record
   * "#name#Raju" gives "Raju" for key "name".
   */
  public static String getValue(String key) {
    String ret = "";
    try {
      store = RecordStore.openRecordStore(storeName, true);
      String value = null;
      String recKey = null;
      // Record ids are read as running from 1 up to the record count.
      for (int i = 1; i <= store.getNumRecords(); i++) {
        recKey = "#" + key + "#";
        byte[] b = store.getRecord(i);
        value = new String(b);
        if (value.indexOf(recKey) >= 0) {
          ret = value.substring(value.indexOf(recKey)
                  + recKey.length());
        }
      }
      store.closeRecordStore();
      return ret;

    } catch (RecordStoreException rse) {
    }
    return null;
  }

  public static String setValue(String key, String val) {
    String ret = "";
    try {
      store = RecordStore.openRecordStore(storeName, true);
      String value = null;
      String recKey = null;
      for (int i = 1; i <= store.getNumRecords(); i++) {
        recKey = "#" + key + "#";
        byte[] b = store.getRecord(i);
        value = new String(b);
        if (value.indexOf(recKey) >= 0) {
          value = "#" + key + "#" + val;
          ret = value;
          store.setRecord(i, value.getBytes(), 0, value.getBytes().length);
        }
      }
      store.closeRecordStore();
      // ret keeps its initial literal only when the loop matched no record.
      if (ret == "") {
        addRecord(key, val);
      }
      return "";
    } catch (RecordStoreException rse) {
      return rse.getMessage();
    }
  }

  private static String addRecord(String key, String val) {
    try {
      store = RecordStore.openRecordStore(storeName, true);
      String value = "#" + key + "#" + val;
      store.addRecord(value.getBytes(), 0, value.getBytes().length);
      store.closeRecordStore();
      return "";
    } catch (RecordStoreException e) {
      return e.getMessage();
    }
  }
}
