package mwkj.dl.qlzs.listener;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import mwkj.dl.qlzs.bean.RubbishInfo;

/**
 * OverScanTask's progress: onBegin and onFinish run on the main thread, onProgress on the worker.
 */
public interface IScanCallBack {
    void onBegin();

    void onProgress(RubbishInfo rubbishInfo);

    void onFinish(List<MultiItemEntity> result);
}
