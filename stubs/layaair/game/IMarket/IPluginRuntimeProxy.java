// Stand-in for the LayaAir engine's interface to its host: what the engine asks of the app.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** A value the engine needs from its host, e.g. "CacheDir". */
    Object laya_get_value(String key);
}
