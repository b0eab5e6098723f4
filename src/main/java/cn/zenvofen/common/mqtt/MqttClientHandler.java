/*
 * Callback that receives each subscribed message's topic and raw payload bytes.
 */
package cn.zenvofen.common.mqtt;

/**
 * MQTT消息处理器，由调用方实现
 */
public interface MqttClientHandler {
    void onMessage(String topic, byte[] payload);
}
