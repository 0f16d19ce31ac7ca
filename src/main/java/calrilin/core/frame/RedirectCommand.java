package calrilin.core.frame;

/**
 * 执行后使用重定向（而非转发）的Command的基类
 */
abstract public class RedirectCommand extends AbstractCommand {
}
