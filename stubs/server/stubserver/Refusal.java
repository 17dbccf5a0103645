// Stand-in for the shop server: a refused call, sent as {"code":code,"info":info}.
package stubserver;

public class Refusal extends Exception {
    public final String code;

    public Refusal(String code, String info) {
        super(info);
        this.code = code;
    }

    /** Code "2": GetData toasts info and opens the login screen. */
    public static Refusal login() { return new Refusal("2", "登录已失效，请重新登录"); }
}
