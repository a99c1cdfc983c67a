/*
 * Capture loop that reads frames from the controller's AudioStream into its shared recordBuffer
 * and hands each to sendRecordData, which copies it to the control thread. It ends on
 * interruption, a negative read result, any exception, or when it is no longer the controller's
 * current recordThread.
 */
package com.dalvelio.ptt.audio;

class RecordThread extends Thread
{
    final VoiceAudioController owner;

    RecordThread(VoiceAudioController c)
    {
        super();
        owner = c;
    }

    public void run()
    {
        try
        {
            while (!isInterrupted())
            {
                // A thread replaced by a newer startVoiceRecorder call exits here instead of
                // reading alongside the new one.
                if (Thread.currentThread().getId() != owner.recordThread.getId())
                {
                    owner.logger.debug("RecordThread multi run, release invalid thread");
                    break;
                }
                int ret = owner.recorder.read(owner.recordBuffer, 0, owner.recordBuffer.length);
                if (ret < 0)
                {
                    owner.logger.debug("RecordThread audioRecord read error");
                    break;
                }

                if (!isInterrupted())
                {
                    owner.sendRecordData(owner.recordBuffer);
                }
                else
                {
                    owner.logger.debug("RecordThread interrupted");
                    break;
                }
            }
        }
        catch (Exception e)
        {
            owner.logger.error(e.getMessage());
        }
    }
}
