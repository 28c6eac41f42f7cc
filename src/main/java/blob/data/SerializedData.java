package blob.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A scene or preset as it travels in the JSON, with the mixer model it was taken from
 */
public final class SerializedData {

	public String model;

	public int program;

	public Map<String, Double> globals = new LinkedHashMap<>();

	public List<Map<String, Double>> channels = new ArrayList<>();
}
