package com.selvirel.video.kunclean.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A header of the junk list ("缓存垃圾", "安装包"...) and the rows under it (view type 0; the rows,
 * JunkItem, are type 1).
 */
public class JunkGroup implements MultiItemEntity {

    public final String name;
    public final List<JunkItem> items = new ArrayList<>();

    public JunkGroup(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
