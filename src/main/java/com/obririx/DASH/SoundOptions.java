/*
 * Holds sound setup constants and shared settings: codes for sound APIs and file types, and two
 * tables indexed by the FILETYPE_ codes that give each type's file extension and MIME type. The
 * static settings start as the MMAPI API and MIDI files, with all four flags off.
 */
package com.obririx.DASH;

public class SoundOptions {
    public static final int API_SPRINT        = 0;
    public static final int API_SAMSUNG       = 1;
    public static final int API_MMAPI         = 2;
    public static final int API_NOKIA         = 3;
    public static final int API_MOTOROLA      = 4;
    public static final int API_LG            = 5;
    public static final int API_NONE          = -1;

    public static final int FILETYPE_WAV      = 0;
    public static final int FILETYPE_MIDI     = 1;
    public static final int FILETYPE_MMF      = 2;
    public static final int FILETYPE_OTT      = 3;
    public static final int FILETYPE_MP3      = 4;
    public static final int FILETYPE_QCP      = 5;
    /**
     * Entry order must match the FILETYPE_ values, e.g. filetype_name[FILETYPE_MP3] is "mp3" at
     * index 4, and filetype_mime follows the same order.
     */
    public static final String[] filetype_name =
    {
        "wav",
        "mid",
        "mmf",
        "ott",
        "mp3",
        "qcp"
    };

    public static final String[] filetype_mime =
    {
        "audio/x-wav",
        "audio/midi",
        "audio/mmf",
        "audio/ott",
        "audio/mpeg",
        "audio/vnd.qcelp"
    };
    public static int api                    = API_MMAPI;
    public static int filetype               = FILETYPE_MIDI;
    public static boolean buffered           = false;
    public static boolean stepped            = false;
    public static boolean threaded           = false;
    public static boolean prefetched         = false;

    AppStateHandler m_handler;
}
