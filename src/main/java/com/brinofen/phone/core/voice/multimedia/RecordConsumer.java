/*
 * Runs an endless consumer loop on its own thread over RecordBlockingQueue. After a ProductStart
 * followed by a ProductInfo, it starts a chunked media upload through the call control manager.
 * The constructor starts the thread, so the first getInstance call begins consuming.
 */
package com.brinofen.phone.core.voice.multimedia;

import com.brinofen.phone.core.voice.CCPCallImpl;
import com.brinofen.phone.core.voice.model.RecordProduct;
import com.brinofen.phone.core.voice.model.RecordProduct.RecordProductType;
import com.brinofen.phone.core.voice.model.RecourProductInfo;
import com.brinofen.phone.core.voice.util.Log4Util;

/**
 * 实时录制(消费者)
 */
public class RecordConsumer implements Runnable {

	private static RecordConsumer instance;
	
	private RecordConsumer() {
		Thread consume = new Thread(this);
		consume.start();
	}

	public static RecordConsumer getInstance() {
		if (instance == null) {
			instance = new RecordConsumer();
		}
		return instance;
	}

	@Override
	public void run() {
		while (true) {
			try {
				Log4Util.d("SDK_DEVICE", "RecordConsumer consume");
				RecordProduct product = RecordBlockingQueue.getInstance().consume();
				// A product other than ProductStart is dropped, and a ProductStart followed by
				// anything but ProductInfo drops both.
				if(product.productType == RecordProductType.ProductStart){
					RecordProduct nextProduct = RecordBlockingQueue.getInstance().consume();
					if(nextProduct.productType == RecordProductType.ProductInfo){
						RecourProductInfo info = nextProduct.info;
						CCPCallImpl.getInstance().getCallControlManager()
						.UploadMediaChunked(info.uniqueID, info.fileName, info.groupId,
						info.userData);
					}
				}
			} catch (InterruptedException e) {
				// An interruption is only printed, and the loop keeps consuming.
				e.printStackTrace();
			}
		}
	}
}
