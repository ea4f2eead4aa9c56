// Stand-in for the host server (not the real host): the host's shared logs.
package coldfusion.log;

public interface CFLogs {
    Logger SERVER_LOG = new Logger("server");
}
