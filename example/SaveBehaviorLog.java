/*
 * Parses the log type from the first argument, exits with status 1 when ConsumerManager rejects
 * its configuration, and saves each later argument as one message.
 */
import com.ai.ipu.consumer.common.ConsumerManager;

/**
 * 示例：扮演消费循环，把消息按日志类别保存到数据库
 * 参数：日志类别，然后是一条或多条消息
 */
public class SaveBehaviorLog {
    public static void main(String[] args) {
        int logType = Integer.parseInt(args[0]);
        if (ConsumerManager.isInvalidConsumerConfig(logType)) {
            System.exit(1);
        }
        for (int i = 1; i < args.length; i++) {
            ConsumerManager.saveBehaviorLog(logType, args[i]);
        }
    }
}
