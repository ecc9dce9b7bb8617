package com.ixlalor.market;

import java.security.Permission;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Plays the device's part when the app ends its own process. Once nothing holds it (no screen,
 * download or registered task), the app calls System.exit (util.ProcessKillThread,
 * ForceExitThread); on a device that ends the app's process alone, here it would end the test
 * runner's JVM, which the app shares. So an exit that the app's own code calls is refused (its quit
 * threads catch the refusal), and the runner's own exit goes through.
 */
public class HostProcess extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // The app's classes are loaded by Robolectric's sandbox, the runner's by this loader
                for (Class<?> caller : getClassContext()) {
                    ClassLoader loader = caller.getClassLoader();
                    if (loader != null && loader != HostProcess.class.getClassLoader()) {
                        throw new SecurityException("the app's process is the test runner's");
                    }
                }
            }
        });
    }
}
