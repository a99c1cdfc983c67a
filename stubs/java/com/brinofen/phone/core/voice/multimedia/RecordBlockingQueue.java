package com.brinofen.phone.core.voice.multimedia;

import com.brinofen.phone.core.voice.model.RecordProduct;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the VoIP SDK's RecordBlockingQueue (recorded voice handed to RecordConsumer for
 * upload), which is not in the tree. Nothing records in the stand-in, so nothing is queued.
 */
class RecordBlockingQueue {

    private static RecordBlockingQueue instance;

    private final BlockingQueue<RecordProduct> queue = new LinkedBlockingQueue<RecordProduct>();

    static synchronized RecordBlockingQueue getInstance() {
        if (instance == null) {
            instance = new RecordBlockingQueue();
        }
        return instance;
    }

    RecordProduct consume() throws InterruptedException {
        return queue.take();
    }
}
