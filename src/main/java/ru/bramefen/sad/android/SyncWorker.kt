/*
 * Runs a background pull sync on an hourly schedule and then posts or clears one notification that
 * counts open tasks due by today. schedule enqueues a single unique periodic job that needs a
 * network connection. doWork fetches the shared Repo and stops early when there is no token.
 * Otherwise it stores the sync result in repo.status and then calls notifyTodayTasks, which can
 * also be called directly with any Context and Repo.
 */
package ru.bramefen.sad.android

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.time.LocalDate
import java.util.concurrent.TimeUnit

import ru.bramefen.sad.core.event.TaskStatus
import ru.bramefen.sad.core.event.VoidTargetType

/**
 * PULL-синхронизация по расписанию (раз в час): синк → статус → уведомление о задачах на сегодня.
 * Запускается только при наличии сохранённого токена.
 */
class SyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val repo = Repo.get(applicationContext)
        // Without a token the job still reports success, so WorkManager does not retry it and the
        // next periodic run checks again.
        if (repo.token == null) return Result.success()
        repo.status.value = repo.sync()
        notifyTodayTasks(applicationContext, repo)
        // Success is returned whatever sync produced, so WorkManager's retry and backoff never
        // apply to this job.
        return Result.success()
    }

    companion object {
        private const val CHANNEL_ID = "tasks"

        /** Уведомить о числе открытых задач со сроком до сегодня в садах пользователя. */
        fun notifyTodayTasks(context: Context, repo: Repo) {
            // On Android 13 and later, posting needs a runtime permission, so without it nothing
            // is counted or posted. Older versions skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) return
            val s = repo.projector.state
            // This is an ISO date string, so the string comparison below follows calendar order. A
            // missing date becomes "9999", which sorts after any real date, so unscheduled tasks
            // are never counted.
            val today = LocalDate.now().toString()
            val count = s.tasks.values.count { t ->
                t.gardenId in repo.gardens &&
                    t.status.value.status == TaskStatus.PLANNED &&
                    !s.isVoided(VoidTargetType.TASK, t.id) &&
                    (t.scheduledOn.value ?: "9999") <= today
            }
            val mgr = context.getSystemService(NotificationManager::class.java)!!
            // Notification id 1 is shared by cancel and notify, so a zero count removes any
            // earlier reminder.
            if (count == 0) { mgr.cancel(1); return }
            mgr.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Задачи в саду", NotificationManager.IMPORTANCE_DEFAULT)
            )
            // Tapping the notification opens MainActivity, and auto-cancel then dismisses it.
            val pi = PendingIntent.getActivity(
                context, 0,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE,
            )
            val n = Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_agenda)
                .setContentTitle("Садовая история: задачи на сегодня")
                .setContentText("Открытых задач со сроком до сегодня: $count")
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build()
            mgr.notify(1, n)
        }

        fun schedule(context: Context) {
            val req = PeriodicWorkRequest.Builder(SyncWorker::class.java, 1L, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            // KEEP leaves an already enqueued "sync" job and its timing unchanged, so repeated
            // schedule calls do not restart the period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "sync",
                ExistingPeriodicWorkPolicy.KEEP,
                req,
            )
        }
    }
}
