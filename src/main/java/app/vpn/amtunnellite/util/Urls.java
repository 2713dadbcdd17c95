package app.vpn.amtunnellite.util;

/** Addresses the app reads; settable, so that a run or test can point them elsewhere. */
public final class Urls {

    public static String configUrl = "https://amtunnel.example/config.txt";
    public static String telegramUrl = "https://t.me/amtunnel";

    private Urls() {
    }
}
