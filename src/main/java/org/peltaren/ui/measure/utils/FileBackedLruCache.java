/*
 * Maps directory-path keys to Long values and holds at most maxSize entries. When the map is full,
 * put first evicts the entry with the smallest value. remove also deletes the directory tree named
 * by the key. Each put and remove schedules a JSON snapshot of the whole map, written to saveFile
 * on one background thread.
 */
package org.peltaren.ui.measure.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.peltaren.core.network.ApiService2;
import org.peltaren.core.util.CustomerFileStore;

public class FileBackedLruCache extends HashMap<String, Long> {
  private File saveFile;
  private int maxSize;
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  
  public FileBackedLruCache(int maxSize, File saveFile) {
    super();
    this.maxSize = maxSize;
    this.saveFile = saveFile;
  }

  /**
   * Finds the smallest value and removes the first key that holds it. The removal goes through the
   * overridden remove, so that key's directory is deleted too.
   */
  private void removeEldest() {
    long min =  Collections.min(values());
    for (String key: keySet()) {
      Long value = get(key);
      if (value != null && value.longValue() == min) {
        remove(key);
        return;
      }
    }
  }

  private void saveToFile() {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        if (saveFile == null)
          return;
        String json= null;
        try {
          // Locking on the map keeps serialization from overlapping the synchronized put and
          // remove.
          synchronized (FileBackedLruCache.this) {
            json = ApiService2.toJson(FileBackedLruCache.this);
          }
        } catch (Exception e) {
        }
        CustomerFileStore.writeText(new File(saveFile.getPath()), json);
      }
    });

  }

  @Override
  public synchronized Long put(String key, Long value) {
    if (size() == maxSize)
      removeEldest();
      Long ret = super.put(key, value);
    saveToFile();
    return ret;
  }

  @Override
  public synchronized Long remove(Object dir) {
    String directory = (String) dir;
    if (!TextUtils.isEmpty(directory))
      CustomerFileStore.deleteTree(new File(directory));
    saveToFile();
    return super.remove(dir);
  }

}
