/*
 * Builds MQTT clients from a config map, subscribes them to topics that forward to a caller
 * handler, and stores them by name for lookup.
 */
package cn.zenvofen.common.mqtt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dreamlu.iot.mqtt.codec.MqttQoS;
import net.dreamlu.iot.mqtt.core.client.MqttClient;

import org.springframework.stereotype.Service;

@Service
public class MqttCompService {
    private final Map<String, MqttClientEntity> clientEntities = new ConcurrentHashMap<>();

    /**
     * 按配置创建客户端并异步连接
     */
    public void createClientEntity(String name, Map<String, Object> config, MqttClientHandler handler) {
        MqttClient client = MqttClient.create()
                .ip((String) config.getOrDefault("ip", "127.0.0.1"))
                .port(Integer.parseInt(config.getOrDefault("port", 1883).toString()))
                .username((String) config.get("username"))
                .password((String) config.get("password"))
                .connect();
        if (config.containsKey("topics")) {
            // Topics are split on commas without trimming, so "a/#,b/+" yields two filters, each
            // at QoS 0.
            client.subscribe(config.get("topics").toString().split(","), MqttQoS.QOS0,
                    (context, topic, message, payload) -> handler.onMessage(topic, payload));
        }
        // Reusing a name replaces the earlier entry.
        clientEntities.put(name, () -> client);
    }

    public MqttClientEntity getClientEntity(String name) {
        return clientEntities.get(name);
    }

    public interface MqttClientEntity {
        MqttClient getClient();
    }
}
