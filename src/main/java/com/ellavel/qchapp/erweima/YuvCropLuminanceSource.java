/*
 * Exposes a rectangular crop of a camera frame's luminance bytes to ZXing. The constructor records
 * the full frame size and the crop origin. The three readers all start at top * dataWidth + left
 * and step by dataWidth per row. getMatrix copies the whole crop, getRow copies one row, and
 * renderCroppedBitmap turns the crop into an opaque grey ARGB bitmap.
 */
package com.ellavel.qchapp.erweima;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class YuvCropLuminanceSource extends LuminanceSource {//裁切后的摄像头图像数据

  private final byte[] yuvData;
  private final int dataWidth;
  private final int dataHeight;
  private final int left;
  private final int top;

  /**
   * Only the right and bottom edges are checked against the frame. For a 640x480 frame, left 500
   * with width 200 fails because 700 > 640.
   */
  public YuvCropLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
    super(width, height);

    if (left + width > dataWidth || top + height > dataHeight) {
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    }

    this.yuvData = yuvData;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  @Override
  public byte[] getMatrix() {//获得图片byte[]
    int width = getWidth();
    int height = getHeight();

    // If the caller asks for the entire underlying image, save the copy and give them the
    // original data.
    if (width == dataWidth && height == dataHeight) {
      // The caller gets the backing array itself, so writes to it change this source too.
      return yuvData;
    }

    int area = width * height;
    byte[] matrix = new byte[area];
    // For example, with a 640-wide frame, top 50 and left 100, the first cropped byte is at 50 *
    // 640 + 100 = 32100.
    int inputOffset = top * dataWidth + left;

    // If the width matches the full width of the underlying data, perform a single copy.
    if (width == dataWidth) {
      // When the crop spans full rows, its rows sit back to back in the frame, so a single
      // contiguous copy of width * height bytes is enough.
      System.arraycopy(yuvData, inputOffset, matrix, 0, area);
      return matrix;
    }

    // Otherwise copy one cropped row at a time.
    byte[] yuv = yuvData;
    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
      // Advancing by the frame width rather than the crop width skips the bytes outside the crop
      // on the right and left.
      inputOffset += dataWidth;
    }
    return matrix;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {//根据y坐标获得图片在某个位置的灰度值
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // The caller's buffer is reused only when it is large enough; otherwise a new one is returned,
    // so callers must use the return value.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    int offset = (y + top) * dataWidth + left;
    System.arraycopy(yuvData, offset, row, 0, width);
    return row;
  }

  public Bitmap renderCroppedBitmap() {
    int width = getWidth();
    int height = getHeight();

    int[] pixels = new int[width * height];
    byte[] yuv = yuvData;
    int inputOffset = top * dataWidth + left;

    for (int y = 0; y < height; y++) {
      int outputOffset = y * width;
      for (int x = 0; x < width; x++) {
        int grey = yuv[inputOffset + x] & 0xff;
        // Multiplying by 0x010101 copies the grey byte into red, green and blue. For example, 0x80
        // becomes 0xFF808080, an opaque mid grey.
        pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);//灰度rgb表示方式
      }
      inputOffset += dataWidth;
    }

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }
}
