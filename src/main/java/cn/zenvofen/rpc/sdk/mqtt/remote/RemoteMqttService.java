/*
 * Keeps one MQTT client entity in MqttCompService under the empty-string key. setMqttConfig
 * supplies the settings, initialize creates the entity with a handler, and getClient and
 * waitConnected look it up by that same key, so initialize must run first.
 */
package cn.zenvofen.rpc.sdk.mqtt.remote;

import cn.zenvofen.common.mqtt.MqttClientHandler;
import cn.zenvofen.common.mqtt.MqttCompService;

import java.util.HashMap;
import java.util.Map;

import net.dreamlu.iot.mqtt.core.client.MqttClient;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 远端MQTT转发服务
 */
@Component
public class RemoteMqttService {
    @Autowired
    private MqttCompService mqttClientService;

    /**
     * Starts empty; initialize passes whatever map is held when it is called.
     */
    private Map<String, Object> mqttConfig = new HashMap<>();


    /**
     * 根据配置，创建连接实体
     *
     * @param mqttClientHandler 消息处理器
     */
    public void initialize(MqttClientHandler mqttClientHandler) {
        // 创建MQTT实体
        mqttClientService.createClientEntity("", this.mqttConfig, mqttClientHandler);
    }


    public MqttClient getClient() {
        return mqttClientService.getClientEntity("").getClient();
    }

    /**
     * 等待连接成功
     *
     * @param ms 超时时间（毫秒）
     */
    public void waitConnected(long ms) {
        long startTime = System.currentTimeMillis();

        // Polls every 100 ms and returns with no result either way; with ms=250, checks fall near
        // 0, 100, 200 and 300 ms, stopping after the fourth.
        for (; ; ) {
            // 检查是否已经连接成功了
            if (this.mqttClientService.getClientEntity("").getClient().isConnected()) {
                return;
            }
            // 判断超时条件
            if (ms < System.currentTimeMillis() - startTime) {
                return;
            }
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                // Restores the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public void setMqttConfig(Map<String, Object> mqttConfig) {
        this.mqttConfig = mqttConfig;
    }
}
