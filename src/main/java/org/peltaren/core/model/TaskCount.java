/*
 * Result row that Room fills from query columns named count and type; nothing ties it to the
 * TaskTable schema beyond those names.
 */
package org.peltaren.core.model;

import androidx.room.ColumnInfo;

public class TaskCount {
    @ColumnInfo(name = "count")
    private int count;

    @ColumnInfo(name = "type")
    private int type;

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public void setCount(int tasksCount) {
        this.count = tasksCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
