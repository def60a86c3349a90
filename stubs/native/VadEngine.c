/*
 * Stand-in for the native voice-activity engine libVadEngine (used through libVadEngineWrapper by
 * com.ralrinex.vadengine.VadEngineWrapper). A plain energy detector: 16-bit little-endian mono
 * PCM, a chunk whose RMS reaches VOICE_RMS is voice; after voice, VAD_REAR_SAMPLES samples of
 * quieter audio (0.8 s at 16 kHz) mark the end of speech. Status values match VadEngineWrapper:
 * 1 silence before speech, 2 voice, 4 silence after speech.
 */
#include <math.h>
#include <stdlib.h>

#define VOICE_RMS 1000.0
#define VAD_REAR_SAMPLES 12800

#define STATUS_SILENCE_FRONT 1
#define STATUS_VOICE 2
#define STATUS_SILENCE_REAR 4

struct vad_engine {
    int status;
    long silent_samples;
};

struct vad_engine *vad_engine_new(void)
{
    struct vad_engine *e = malloc(sizeof(*e));
    if (e != NULL) {
        e->status = STATUS_SILENCE_FRONT;
        e->silent_samples = 0;
    }
    return e;
}

void vad_engine_reset(struct vad_engine *e)
{
    e->status = STATUS_SILENCE_FRONT;
    e->silent_samples = 0;
}

void vad_engine_free(struct vad_engine *e)
{
    free(e);
}

int vad_engine_feed(struct vad_engine *e, const unsigned char *pcm, long bytes)
{
    long n = bytes / 2;
    double sum = 0;
    for (long i = 0; i < n; i++) {
        short s = (short) (pcm[2 * i] | (pcm[2 * i + 1] << 8));
        sum += (double) s * s;
    }
    int loud = n > 0 && sqrt(sum / n) >= VOICE_RMS;
    if (e->status == STATUS_SILENCE_REAR)
        return e->status;
    if (loud) {
        e->status = STATUS_VOICE;
        e->silent_samples = 0;
    } else if (e->status == STATUS_VOICE) {
        e->silent_samples += n;
        if (e->silent_samples >= VAD_REAR_SAMPLES)
            e->status = STATUS_SILENCE_REAR;
    }
    return e->status;
}
