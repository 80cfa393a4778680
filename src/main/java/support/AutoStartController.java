package support;

import com.cyverio.nightmode.bluelightfilter.AutoRestarterBroadcastReceiver;

/**
 * The controller for the schedule service: its restart alarm reaches AutoRestarterBroadcastReceiver.
 */
public class AutoStartController extends ServiceController {

    private static final AutoStartController instance = new AutoStartController();

    private AutoStartController() {
        super(AutoRestarterBroadcastReceiver.class);
    }

    public static AutoStartController getInstance() {
        return instance;
    }
}
