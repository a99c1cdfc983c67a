/*
 * Carries one report outcome, a socket id and a status, from socket handling to
 * GpsManager.saveReport.
 */
package com.dalvelio.ptt.pttservice.manager;

import com.dalvelio.ptt.pttservice.socket.SocketManager;

class ReportEvent
{

    public ReportEvent(int socketId, ReportStatus status)
    {
        this.socketId = socketId;
        this.status = status;
    }

    public int getSocketId()
    {
        return socketId;
    }

    public ReportStatus getStatus()
    {
        return status;
    }

    /**
     * On finalization it closes the socket unless the id is 0, separately from the GpsReport,
     * which closes it too.
     */
    @Override
    public void finalize()
    {
        if(socketId != 0)
            SocketManager.getInstance().close(socketId);
    }

    private int socketId;
    private ReportStatus status;
}
