/*
 * Declares the Room database holding the Ticket, Noti and Impresshion tables, with one shared
 * instance built lazily.
 */
package com.eltato

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [Ticket::class, Noti::class, Impresshion::class],
    version = 1,
    exportSchema = false
)
public abstract class TicketRoomDatabase : RoomDatabase() {
    abstract fun ticketDao(): TicketDao
    abstract fun notificatinDao(): NotificationDao
    abstract fun ImpresshionDao(): ImpresshionDao

    companion object {
        private var INSTANCE: TicketRoomDatabase? = null
        fun getDatabase(context: Context): TicketRoomDatabase {
            // The outer check skips locking once the instance exists; the inner check stops a
            // second build when two threads pass the outer one together.
            if (INSTANCE == null) {
                synchronized(TicketRoomDatabase::class.java) {
                    if (INSTANCE == null) {
                        // Built from the application context; allowMainThreadQueries lets DAO
                        // calls, such as the callbacks' inserts, run on the UI thread.
                        INSTANCE = Room.databaseBuilder(
                            context.applicationContext,
                            TicketRoomDatabase::class.java, "dental_lab_db"
                        ).allowMainThreadQueries().build()
                    }
                }
            }
            return INSTANCE!!
        }

    }
}
