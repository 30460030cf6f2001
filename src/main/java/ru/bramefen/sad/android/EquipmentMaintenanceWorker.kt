/*
 * Periodically checks garden equipment for due maintenance and keeps one notification in step with
 * the result. `schedule` registers a 12-hour periodic job, and each `doWork` run calls `notifyNow`
 * with the shared `Repo`. `notifyNow` is public, so other code can refresh the notification right
 * after the data changes. It reads the projected state, keeps active equipment that has due work,
 * and then either cancels the notification or posts it again under a fixed id.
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

import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import java.util.concurrent.TimeUnit

import ru.bramefen.sad.core.event.EquipmentStatus
import ru.bramefen.sad.core.event.VoidTargetType

class EquipmentMaintenanceWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        notifyNow(applicationContext, Repo.get(applicationContext))
        return Result.success()
    }

    companion object {
        private const val CHANNEL_ID = "equipment_maintenance"
        private const val NOTIFICATION_ID = 2

        fun schedule(context: Context) {
            // The KEEP policy leaves an already enqueued job under the same unique name untouched,
            // so calling this at every app start does not reset the 12-hour timer.
            val request = PeriodicWorkRequestBuilder<EquipmentMaintenanceWorker>(12, TimeUnit.HOURS)
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "equipment-maintenance",
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }

        fun notifyNow(context: Context, repo: Repo) {
            // On Android 13 and later, without POST_NOTIFICATIONS this returns before doing
            // anything, so an earlier notification is not cancelled either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }

            val state = repo.projector.state
            // Equipment must belong to one of `repo.gardens`, must not be retired and must not be
            // voided. Each remaining item is paired with its due list, and items with an empty
            // list are dropped. Example: three items, one retired and one with nothing due, leave
            // a single pair.
            val dueByEquipment = state.equipment.values
                .filter { it.gardenId in repo.gardens }
                .filter { it.status.value != EquipmentStatus.RETIRED }
                .filterNot { state.isVoided(VoidTargetType.EQUIPMENT, it.id) }
                .map { it to dueMaintenance(state, it.id) }
                .filter { (_, due) -> due.isNotEmpty() }
            val manager = context.getSystemService(NotificationManager::class.java)!!
            // With nothing due, the earlier notification is removed so it does not stay shown
            // after the work is done.
            if (dueByEquipment.isEmpty()) {
                manager.cancel(NOTIFICATION_ID)
                return
            }

            val channel = NotificationChannel(
                CHANNEL_ID,
                "Обслуживание техники",
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            channel.description = "Наступившие работы по календарю и моточасам"
            // The channel is created on every call; registering an existing channel id again keeps
            // the settings the user changed.
            manager.createNotificationChannel(channel)

            // The expanded text has one line per equipment item, with all due rule titles
            // separated by commas.
            val summary = dueByEquipment.joinToString("\n") { (equip, due) ->
                "${equip.name.value ?: "Техника"}: ${due.joinToString { it.rule.title }}"
            }
            // For a single item, the collapsed text shows its first due rule plus a count of the
            // others: 3 due rules give " и ещё 2". For two or more items it shows only the item
            // count. A null name falls back to a generic label.
            val singleText = dueByEquipment.singleOrNull()?.let { (equip, due) ->
                "${equip.name.value ?: "Техника"}: ${due.first().rule.title}" +
                    if (due.size > 1) " и ещё ${due.size - 1}" else ""
            } ?: "Регламент требуется для ${dueByEquipment.size} единиц техники"

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every post. It
            // opens MainActivity with no extras.
            val intent = PendingIntent.getActivity(
                context,
                0,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notification = Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle("Пора обслужить садовую технику")
                .setContentText(singleText)
                .setStyle(Notification.BigTextStyle().bigText(summary))
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build()
            // The fixed id replaces the previous notification instead of adding another one.
            manager.notify(NOTIFICATION_ID, notification)
        }
    }
}
