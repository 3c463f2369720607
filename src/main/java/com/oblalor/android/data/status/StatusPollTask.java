/*
 * Runs on the service's polling thread. Each round closes the condition, sends a status request
 * for the current ids, then waits up to three minutes unless fetchUserStatus opens the condition
 * sooner. stopped is checked only between rounds.
 */
package com.oblalor.android.data.status;

final class StatusPollTask implements Runnable {

    final UserStatusService service;

    StatusPollTask(final UserStatusService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        while (!service.stopped) {
            service.condition.close();
            if (service.userIds != null && service.userIds.length > 0) {
                StatusManager.requestStatus(service.context, service.userIds,
                        service.statusListener);
            }
            // 等待三分钟
            service.condition.block(180000L);
        }
    }

}
