/*
 * Answer of idiom/task/list: each task with its reward, its daily limit and how often it was done
 * today.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.List;

public class TaskListDTO extends BaseDTO {
    public List<Item> data;

    public static class Item {
        public int taskId;
        public String name;
        public int reward;
        public int dailyLimit;
        public int doneToday;
    }
}
