package blob.status;

/**
 * What the client is doing on the mixer
 */
public enum Activity {
	CONNECTED, SCENE_RECALL
}
