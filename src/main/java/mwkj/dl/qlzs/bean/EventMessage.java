package mwkj.dl.qlzs.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * EventBus message between the home screen and the clean screens: 100 opens the rubbish detail,
 * 101 tells that a clean finished, 102 starts the one-tap clean.
 */
public class EventMessage {
    private int type;
    private List<MultiItemEntity> rubbishList;
    private boolean finish;

    public EventMessage(int type, List<MultiItemEntity> rubbishList) {
        this(type, rubbishList, false);
    }

    public EventMessage(int type, List<MultiItemEntity> rubbishList, boolean finish) {
        this.type = type;
        this.rubbishList = rubbishList;
        this.finish = finish;
    }

    public int getType() {
        return type;
    }

    public List<MultiItemEntity> getRubbishList() {
        return rubbishList;
    }

    public boolean isFinish() {
        return finish;
    }
}
