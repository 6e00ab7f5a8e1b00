package com.baidu.dutube.widget;

/**
 * Starts the height collapse with the helper's current itemView and position.
 */
class CollapseOnEndListener extends com.b.a.c {
    final DragSortHelper owner;

    CollapseOnEndListener(DragSortHelper owner) {
        this.owner = owner;
    }

    @Override
    public void c(com.b.a.a animation) {
        owner.collapseItem(owner.itemView, owner.position);
    }
}
