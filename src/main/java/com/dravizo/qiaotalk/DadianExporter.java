/*
 * Command-line tool that reads every field declared on StatEvents by reflection and writes each
 * value as a "value,value,0" line to dadian.txt in the working directory. The write goes through
 * writeStream, which first creates the parent directories and then copies the bytes.
 */
package com.dravizo.qiaotalk;

import app.api.StatEvents;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 导出打点常量，生成 dadian.txt
 */

public class DadianExporter {

  public static void main(String[] args) {

    exportConstants();

  }

  public static void exportConstants() {

    // getDeclaredFields returns fields of any visibility; setAccessible lets private ones be read,
    // and get(null) reads them as static values.
    Field[] fields = StatEvents.class.getDeclaredFields();
    StringBuilder strBuilder = new StringBuilder();
    if (fields != null && fields.length > 0) {

      for (Field field : fields) {
        field.setAccessible(true);
        String fieldName = null;
        try {
          fieldName = field.get(null).toString();
          // For example, a field holding "click_home" yields the line "click_home,click_home,0".
          strBuilder.append(fieldName + "," + fieldName + "," + "0" + "\n");
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
      String strValue = strBuilder.toString();
      ByteArrayInputStream byteInputStream1 = new ByteArrayInputStream(strValue.getBytes());
      File saveFile = new File("dadian.txt");
      writeStream(saveFile, byteInputStream1, false);
    }
  }

  /**
   * Copies is to file in 1024-byte chunks, appending or overwriting as requested. I/O failures
   * surface as RuntimeException, so the method either returns true or throws. Both streams are
   * closed in finally once the output stream exists.
   */
  public static boolean writeStream(File file, InputStream is, boolean append) {
    OutputStream os = null;
    try {
      createParentDirs(file.getAbsolutePath());
      os = new FileOutputStream(file, append);
      byte[] bytes = new byte[1024];
      int len = -1;
      while ((len = is.read(bytes)) != -1) {
        os.write(bytes, 0, len);
      }
      os.flush();
    } catch (FileNotFoundException e) {
      throw new RuntimeException("FileNotFoundException occurred. ", e);
    } catch (IOException e) {
      throw new RuntimeException("IOException occurred. ", e);
    } finally {
      if (os != null) {
        try {
          os.close();
          is.close();
        } catch (IOException e) {
          throw new RuntimeException("IOException occurred. ", e);
        }
      }
    }
    return true;
  }

  /**
   * Returns the text before the last separator: "/data/out/dadian.txt" gives "/data/out", and a
   * path without a separator gives "".
   */
  public static String getParentPath(String path) {
    int index = path.lastIndexOf(File.separator);
    if (index == -1) return "";
    return path.substring(0, index);
  }

  /**
   * True if the parent already is a directory or mkdirs creates it.
   */
  public static boolean createParentDirs(String filePath) {
    String parentPath = getParentPath(filePath);
    File parent = new File(parentPath);
    return (parent.exists() && parent.isDirectory()) || parent.mkdirs();
  }
}
