/*
 * Holds event classes posted on an event bus. IntHolder carries one mutable int between screens.
 */
package app.util;

/**
 * EventBus 事件
 */
public class EventKeys {

    /**
     * 大图浏览翻页后，把当前页码带回资料页
     */
    public static class IntHolder {
        public int value;

        public IntHolder(int value) {
            this.value = value;
        }
    }
}
