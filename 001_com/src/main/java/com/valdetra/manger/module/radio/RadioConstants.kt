/*
 * The name array has 32 entries, so PTY ids 0 to 31 each have a name; indexing it directly with a
 * larger or negative id throws ArrayIndexOutOfBoundsException.
 */
package com.valdetra.manger.module.radio

object RadioConstants {

    // RDS programme type names by PTY id
    val PTY_DISPLAY = arrayOf(
        "None", "News", "Current Affairs", "Information", "Sport", "Education", "Drama",
        "Culture", "Science", "Varied", "Pop Music", "Rock Music", "Easy Listening",
        "Light Classical", "Serious Classical", "Other Music", "Weather", "Finance",
        "Children's Programmes", "Social Affairs", "Religion", "Phone-In", "Travel", "Leisure",
        "Jazz Music", "Country Music", "National Music", "Oldies Music", "Folk Music",
        "Documentary", "Alarm Test", "Alarm"
    )
}
