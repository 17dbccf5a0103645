package lorlania.com.sharejade.utils;

/**
 * 版本 (app version). Declared by IndexActivity; it has no members.
 */
public class Banben {
}
