package app.util.platform;

/** The listener that PlatformAdapter.invoke checks; a_2 is the event time that its second constructor takes. */
public interface b_2 {
    final class a_2 {
    }
}
