/*
 * Closes an equipment usage session that was never stopped, at the moment it reaches the maximum
 * session length. `schedule` enqueues one delayed job for each session under a unique name, and
 * `cancel` removes that job. When it runs, `doWork` checks the projected state and records a
 * timeout stop through `repo.emit`. It then refreshes the maintenance notification and syncs when
 * a token is present.
 */
package ru.bramefen.sad.android

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

import ru.bramefen.sad.core.event.EquipmentUsageStopped
import ru.bramefen.sad.core.event.UsageStopReason
import ru.bramefen.sad.core.projection.ProjectionState

/**
 * Закрывает сессию техники, которую забыли остановить. Если сессия уже закрыта,
 * worker завершается успешно без повторной записи.
 */
class EquipmentUsageTimeoutWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // A missing input value returns failure, so WorkManager does not retry the job.
        val sessionId = inputData.getString(KEY_SESSION_ID) ?: return Result.failure()
        val equipmentId = inputData.getString(KEY_EQUIPMENT_ID) ?: return Result.failure()
        // `getLong` cannot return null, so -1 stands for a missing value, and any negative start
        // time is rejected.
        val startedAtMs = inputData.getLong(KEY_STARTED_AT_MS, -1).takeIf { it >= 0 } ?: return Result.failure()
        val repo = Repo.get(applicationContext)
        // A session already stopped, for example by hand, ends the job with nothing written. A
        // session missing from the state does not stop here.
        if (repo.projector.state.equipmentUsageSessions[sessionId]?.stoppedAtMs?.value != null) return Result.success()
        // `emit` needs the garden of the equipment, so equipment unknown to the state fails the
        // job.
        val gardenId = repo.projector.state.equipment[equipmentId]?.gardenId ?: return Result.failure()
        repo.emit(
            EquipmentUsageStopped(
                sessionId = sessionId,
                equipmentId = equipmentId,
                stoppedAtMs = startedAtMs + MAX_SESSION_MS,
                reason = UsageStopReason.AUTO_TIMEOUT,
            ),
            gardenId = gardenId,
        )
        // Runs after the emit so the maintenance notification reflects the newly closed session.
        EquipmentMaintenanceWorker.notifyNow(applicationContext, repo)
        // Sync runs only with a token, and its result goes into `repo.status`.
        if (repo.token != null) repo.status.value = repo.sync()
        return Result.success()
    }

    companion object {
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_EQUIPMENT_ID = "equipment_id"
        private const val KEY_STARTED_AT_MS = "started_at_ms"
        const val MAX_SESSION_MS = ProjectionState.MAX_USAGE_SESSION_MS

        fun schedule(context: Context, sessionId: String, equipmentId: String, startedAtMs: Long) {
            // The remaining time until the cap is reached. A session already past the cap gets a
            // negative value, which is clamped to 0 so the job runs at once.
            val delay = (startedAtMs + MAX_SESSION_MS - System.currentTimeMillis()).coerceAtLeast(0L)
            val request = OneTimeWorkRequestBuilder<EquipmentUsageTimeoutWorker>()
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(
                    Data.Builder()
                        .put(KEY_SESSION_ID, sessionId)
                        .put(KEY_EQUIPMENT_ID, equipmentId)
                        .put(KEY_STARTED_AT_MS, startedAtMs)
                        .build(),
                )
                .build()
            // KEEP leaves an existing job for the same session in place, so scheduling it again
            // does not move its deadline.
            WorkManager.getInstance(context).enqueueUniqueWork(workName(sessionId), ExistingWorkPolicy.KEEP, request)
        }

        fun cancel(context: Context, sessionId: String) {
            WorkManager.getInstance(context).cancelUniqueWork(workName(sessionId))
        }

        /**
         * The session id is part of the name, so `cancel` affects only that session's job.
         */
        private fun workName(sessionId: String) = "equipment-usage-timeout-$sessionId"
    }
}
