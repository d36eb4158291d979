/*
 * Callback contract passing an event's source object and key code.
 */
package unnamed;

/**
 * 通用事件监听接口。
 */
public interface EventListener {
    void onEvent(Object source, int keyCode);
};
