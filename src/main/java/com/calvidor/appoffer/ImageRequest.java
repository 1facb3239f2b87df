/*
 * Pairs an image URL with the ImageView that is to show it once loaded.
 */
package com.calvidor.appoffer;

import android.widget.ImageView;

/**
 * 联网请求照片数据
 *
 */
public final class ImageRequest {
	public ImageRequest(String url, ImageView imageView) {
		this.url = url;
		this.imageView = imageView;
	}
	
	// 图片地址
	public String url;
	
	// 显示图片的View
	public ImageView imageView;
}
