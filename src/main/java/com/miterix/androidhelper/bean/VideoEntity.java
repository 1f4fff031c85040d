/*
 * Public-field holder for one video's path, title, duration, size and ID.
 */
package com.miterix.androidhelper.bean;

public class VideoEntity {
  public String filePath;
  public String title;
  public int duration;
  public int size;
  public int ID;
}
